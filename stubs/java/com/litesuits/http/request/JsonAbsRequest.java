// Stand-in for LiteHttp's JsonAbsRequest: parses the body with the Json convertor into T, which is
// read from the anonymous subclass's generic superclass (new JsonAbsRequest<Bean>(url) {}).
package com.litesuits.http.request;

import com.litesuits.http.data.GsonImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonAbsRequest<T> extends AbstractRequest<T> {
    public JsonAbsRequest(String url) {
        super(url);
    }

    protected Type getResultType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public T parse(byte[] body, String text, GsonImpl json) {
        T data = json.toObject(text, getResultType());
        if (data == null) {
            throw new IllegalStateException("empty JSON body");
        }
        return data;
    }
}
