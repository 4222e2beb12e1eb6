// Stand-in for LiteHttp's HttpException: why a request failed (bad status, IO error, unparsable body).
package com.litesuits.http.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
