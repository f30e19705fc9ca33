// Stand-in for the network stack's minified OkHttp Response: k is the code and a the body,
// handing on to okhttp3.Response.
package com.velnetec.platform.network;

import java.io.Closeable;

public final class s0 implements Closeable {
    private final okhttp3.Response response;

    s0(okhttp3.Response response) {
        this.response = response;
    }

    public int k() {
        return response.code();
    }

    public t0 a() {
        return response.body() == null ? null : new t0(response.body());
    }

    @Override
    public void close() {
        response.close();
    }
}
