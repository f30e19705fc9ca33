// Stand-in for the network stack's minified OkHttp Call: a is the request, b cancels, d
// executes, a(callback) enqueues and i tells a cancel, handing on to okhttp3.Call.
package com.velnetec.platform.network;

import java.io.IOException;

public final class p {
    private final okhttp3.Call call;

    p(okhttp3.Call call) {
        this.call = call;
    }

    public q0 a() {
        return new q0(call.request());
    }

    public void b() {
        call.cancel();
    }

    public s0 d() throws IOException {
        return new s0(call.execute());
    }

    public void a(final q callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(p.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(p.this, new s0(response));
            }
        });
    }

    public boolean i() {
        return call.isCanceled();
    }
}
