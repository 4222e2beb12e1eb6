// Stand-in for LiteHttp's BitmapRequest: decodes the body with BitmapFactory.
package com.litesuits.http.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.litesuits.http.data.GsonImpl;

public class BitmapRequest extends AbstractRequest<Bitmap> {
    public BitmapRequest(String url) {
        super(url);
    }

    @Override
    public Bitmap parse(byte[] body, String text, GsonImpl json) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
        if (bitmap == null) {
            throw new IllegalStateException("body is not an image");
        }
        return bitmap;
    }
}
