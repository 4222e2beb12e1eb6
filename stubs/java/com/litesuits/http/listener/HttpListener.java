// Stand-in for LiteHttp's HttpListener: per-request callbacks, delivered on the main thread.
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

public abstract class HttpListener<Data> {
    private final boolean uploadingNotify;

    public HttpListener() {
        this(true, false, false);
    }

    /** Callbacks always run on the main thread here; only uploadingNotify changes anything. */
    public HttpListener(boolean runOnUiThread, boolean readingNotify, boolean uploadingNotify) {
        this.uploadingNotify = uploadingNotify;
    }

    public boolean isUploadingNotify() {
        return uploadingNotify;
    }

    public void onSuccess(Data data, Response<Data> response) {
    }

    public void onFailure(HttpException e, Response<Data> response) {
    }

    public void onEnd(Response<Data> response) {
    }

    public void onUploading(AbstractRequest<Data> request, long total, long len) {
    }
}
