// Stand-in for LiteHttp's Response: status, headers and body text of one request.
package com.litesuits.http.response;

import android.util.Log;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Response<T> {
    private final AbstractRequest<T> request;
    private int httpStatus;
    private final ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
    private String rawString;
    private long readedLength;
    private T result;
    private HttpException exception;

    public Response(AbstractRequest<T> request) {
        this.request = request;
    }

    /** Reads status, headers (in the order sent) and the whole body; returns the body bytes. */
    public byte[] readFrom(HttpURLConnection conn) throws IOException {
        httpStatus = conn.getResponseCode();
        for (int i = 0; conn.getHeaderField(i) != null; i++) {
            String name = conn.getHeaderFieldKey(i);
            if (name != null) {
                headers.add(new NameValuePair(name, conn.getHeaderField(i)));
            }
        }
        InputStream in = httpStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    readedLength += n;
                }
            } finally {
                in.close();
            }
        }
        byte[] body = out.toByteArray();
        rawString = new String(body, StandardCharsets.UTF_8);
        return body;
    }

    /** Records how the request ended: its parsed result, or the error that stopped it. */
    public void setOutcome(T result, HttpException exception) {
        this.result = result;
        this.exception = exception;
    }

    public T getResult() {
        return result;
    }

    public HttpException getException() {
        return exception;
    }

    public ArrayList<NameValuePair> getHeaders() {
        return headers;
    }

    public String getRawString() {
        return rawString;
    }

    public long getReadedLength() {
        return readedLength;
    }

    public void printInfo() {
        Log.i("LiteHttp", request.getMethod() + " " + request.getUrl() + " -> HTTP " + httpStatus
                + ", " + readedLength + " bytes, headers " + headers + ", body: " + rawString);
    }
}
