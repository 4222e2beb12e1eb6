// Stand-in for LiteHttp's HttpConfig (com.litesuits.http): settings kept for a LiteHttp instance; the
// HTTP client, debug and network-detection settings are ignored.
package com.litesuits.http;

import com.litesuits.http.data.GsonImpl;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.listener.GlobalHttpListener;

public class HttpConfig {
    GsonImpl jsonConvertor = new GsonImpl();
    String userAgent;
    int socketTimeout;
    int connectTimeout;
    GlobalHttpListener globalHttpListener;

    HttpConfig() {
    }

    /**
     * The client argument is ignored in this stub, which always connects through its own
     * HttpURLConnection code, whereas LiteHttp runs requests with the client set here.
     */
    public HttpConfig setHttpClient(HttpUrlClient httpClient) {
        return this;
    }

    public HttpConfig setJsonConvertor(GsonImpl jsonConvertor) {
        this.jsonConvertor = jsonConvertor;
        return this;
    }

    public HttpConfig setDebugged(boolean debugged) {
        return this;
    }

    public HttpConfig setDetectNetwork(boolean detectNetwork) {
        return this;
    }

    public HttpConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /** Read timeout of every connection, in ms. */
    public HttpConfig setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpConfig setGlobalHttpListener(GlobalHttpListener globalHttpListener) {
        this.globalHttpListener = globalHttpListener;
        return this;
    }

    public LiteHttp create() {
        return new LiteHttp(this);
    }
}
