// Stand-in for LiteHttp's FilePart: a file field of a multipart body (the file's bytes).
package com.litesuits.http.request.content.multi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FilePart extends AbstractPart {
    private final File file;
    private final String mimeType;

    public FilePart(String name, File file, String mimeType) {
        super(name);
        this.file = file;
        this.mimeType = mimeType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        String head = "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: " + mimeType + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(Files.readAllBytes(file.toPath()));
    }
}
