// Stand-in for LiteHttp's HttpBody: a request body with its content type.
package com.litesuits.http.request.content;

import java.io.IOException;

public abstract class HttpBody {
    public abstract String getContentType();

    public abstract byte[] getBytes() throws IOException;
}
