// Stand-in for LiteHttp's StringRequest: the result is the body text.
package com.litesuits.http.request;

import com.litesuits.http.data.GsonImpl;

public class StringRequest extends AbstractRequest<String> {
    public StringRequest(String url) {
        super(url);
    }

    @Override
    public String parse(byte[] body, String text, GsonImpl json) {
        return text;
    }
}
