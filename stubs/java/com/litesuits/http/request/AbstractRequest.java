// Stand-in for LiteHttp's AbstractRequest: url, method, headers, body and listener of one request;
// subclasses turn the response body into the result.
package com.litesuits.http.request;

import com.litesuits.http.data.GsonImpl;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;

import java.util.ArrayList;

public abstract class AbstractRequest<T> {
    private final String url;
    private HttpMethods method = HttpMethods.Get;
    private final ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
    private HttpBody httpBody;
    private HttpListener<T> httpListener;

    protected AbstractRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setMethod(HttpMethods method) {
        this.method = method;
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S addHeader(String name, String value) {
        headers.add(new NameValuePair(name, value));
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return (S) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethods getMethod() {
        return method;
    }

    public ArrayList<NameValuePair> getHeaders() {
        return headers;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    /** Turns a 2xx body (raw bytes and their UTF-8 text) into the result; throws if it can't. */
    public abstract T parse(byte[] body, String text, GsonImpl json) throws Exception;
}
