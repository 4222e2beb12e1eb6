// Stand-in for LiteHttp's GlobalHttpListener: told of every request's outcome, on the main thread.
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public abstract class GlobalHttpListener {
    public void onSuccess(Object data, Response<?> response) {
    }

    public void onFailure(HttpException e, Response<?> response) {
    }
}
