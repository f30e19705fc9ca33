package com.gardatia.sdp.proguard;

import java.io.Closeable;

/**
 * A gateway response, handed on to OkHttp's.
 */
public class RawResponse implements Closeable {
    final okhttp3.Response response;

    RawResponse(okhttp3.Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public ResponseContent body() {
        return response.body() == null ? null : new ResponseContent(response.body());
    }

    @Override
    public void close() {
        response.close();
    }
}
