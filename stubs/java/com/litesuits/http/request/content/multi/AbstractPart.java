// Stand-in for LiteHttp's AbstractPart: one named part of a multipart/form-data body.
package com.litesuits.http.request.content.multi;

import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractPart {
    protected final String name;

    protected AbstractPart(String name) {
        this.name = name;
    }

    /** Writes the part's headers, blank line and content (the boundary lines are MultipartBody's). */
    public abstract void writeTo(OutputStream out) throws IOException;
}
