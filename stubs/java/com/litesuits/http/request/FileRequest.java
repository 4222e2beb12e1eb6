// Stand-in for LiteHttp's FileRequest: saves the body to the given path and gives that File.
package com.litesuits.http.request;

import com.litesuits.http.data.GsonImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRequest extends AbstractRequest<File> {
    private final String savePath;

    public FileRequest(String url, String savePath) {
        super(url);
        this.savePath = savePath;
    }

    @Override
    public File parse(byte[] body, String text, GsonImpl json) throws IOException {
        File file = new File(savePath);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return file;
    }
}
