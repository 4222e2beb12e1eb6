// Stand-in for LiteHttp's JsonRequest: parses the body with the Json convertor into the given class.
package com.litesuits.http.request;

import java.lang.reflect.Type;

public class JsonRequest<T> extends JsonAbsRequest<T> {
    private final Class<T> resultType;

    public JsonRequest(String url, Class<T> resultType) {
        super(url);
        this.resultType = resultType;
    }

    @Override
    protected Type getResultType() {
        return resultType;
    }
}
