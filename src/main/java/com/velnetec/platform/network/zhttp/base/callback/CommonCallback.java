package com.velnetec.platform.network.zhttp.base.callback;

import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

/**
 * A request's callback: it turns the response into T, then hears of the result on the main
 * thread. onBefore runs on the calling thread before the request, inProgress reports upload or
 * download progress.
 */
public abstract class CommonCallback<T> {
    public void onBefore() {
    }

    public void inProgress(float progress, long total) {
    }

    public abstract T parseResponse(HttpResponse resp) throws Exception;

    public T parseResponse(HttpResponse resp, CommonParams extra) throws Exception {
        return parseResponse(resp);
    }

    public abstract void onFailure(ErrorModel errorModel);

    public abstract void onSuccess(T data, Object... extras);
}
