package com.gardatia.sdp.proguard;

/**
 * The callback of a gateway request: it turns the response into T, then hears of the result.
 * onBefore runs on the calling thread first; onSuccess and onFailure on the main thread.
 */
public abstract class Chain<T> {
    public void onBefore() {
    }

    public abstract T parseResponse(HttpResponse response) throws Exception;

    public abstract void onFailure(ApiResult2 result);

    public abstract void onSuccess(T data, Object... extras);
}
