// Stand-in for LiteHttp's UrlEncodedFormBody: application/x-www-form-urlencoded fields, UTF-8.
package com.litesuits.http.request.content;

import com.litesuits.http.data.NameValuePair;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class UrlEncodedFormBody extends HttpBody {
    private final List<NameValuePair> list;

    public UrlEncodedFormBody(List<NameValuePair> list) {
        this.list = list;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBytes() {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : list) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(pair.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
