// Stand-in for the LiteHttp client (com.litesuits.http.LiteHttp): real HTTP over
// java.net.HttpURLConnection (proxy and cookies come from the JVM's defaults), requests run on a
// small executor and listener callbacks are delivered on the main looper.
package com.litesuits.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.GlobalHttpListener;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.response.Response;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public class LiteHttp {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "lite-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final HttpConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    LiteHttp(HttpConfig config) {
        this.config = config;
    }

    /**
     * The context argument is unused in this stub, while LiteHttp keeps the context in the new
     * config for its own use, such as network detection.
     */
    public static HttpConfig build(Context context) {
        return new HttpConfig();
    }

    public HttpConfig getConfig() {
        return config;
    }

    /** Runs the request on the executor; the listener hears of it on the main looper. */
    public <T> FutureTask<T> executeAsync(final AbstractRequest<T> request) {
        FutureTask<T> task = new FutureTask<T>(new Callable<T>() {
            @Override
            public T call() {
                return perform(request);
            }
        });
        EXECUTOR.execute(task);
        return task;
    }

    /** Runs the request on the calling thread and returns the result (null on failure). */
    public <T> T perform(final AbstractRequest<T> request) {
        final Response<T> response = new Response<T>(request);
        T data = null;
        HttpException error = null;
        try {
            data = connect(request, response);
        } catch (HttpException e) {
            error = e;
        } catch (Exception e) {
            error = new HttpException(e + " (" + request.getMethod() + " " + request.getUrl() + ")", e);
        }
        final T result = data;
        final HttpException exception = error;
        response.setOutcome(result, exception);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpListener<T> listener = request.getHttpListener();
                GlobalHttpListener global = config.globalHttpListener;
                if (listener != null) {
                    if (exception == null) {
                        listener.onSuccess(result, response);
                    } else {
                        listener.onFailure(exception, response);
                    }
                    listener.onEnd(response);
                }
                if (global != null) {
                    if (exception == null) {
                        global.onSuccess(result, response);
                    } else {
                        global.onFailure(exception, response);
                    }
                }
            }
        });
        return result;
    }

    private <T> T connect(final AbstractRequest<T> request, Response<T> response) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(config.connectTimeout);
            conn.setReadTimeout(config.socketTimeout);
            conn.setRequestMethod(request.getMethod().name().toUpperCase());
            if (config.userAgent != null) {
                conn.setRequestProperty("User-Agent", config.userAgent);
            }
            HttpBody body = request.getHttpBody();
            if (body != null) {
                conn.setRequestProperty("Content-Type", body.getContentType());
            }
            for (NameValuePair header : request.getHeaders()) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            if (body != null) {
                send(request, conn, body.getBytes());
            }
            byte[] bytes = response.readFrom(conn);
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException("HTTP " + status + " " + conn.getResponseMessage()
                        + " (" + request.getMethod() + " " + request.getUrl() + ")");
            }
            try {
                return request.parse(bytes, response.getRawString(), config.jsonConvertor);
            } catch (Exception e) {
                throw new HttpException("cannot parse the body of " + request.getUrl() + ": " + e, e);
            }
        } finally {
            conn.disconnect();
        }
    }

    private <T> void send(final AbstractRequest<T> request, HttpURLConnection conn, byte[] bytes) throws IOException {
        final HttpListener<T> listener = request.getHttpListener();
        final long total = bytes.length;
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        try {
            for (int off = 0; off < bytes.length; ) {
                int n = Math.min(8192, bytes.length - off);
                out.write(bytes, off, n);
                off += n;
                if (listener != null && listener.isUploadingNotify()) {
                    final long len = off;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploading(request, total, len);
                        }
                    });
                }
            }
        } finally {
            out.close();
        }
    }
}
