package com.gardatia.sdp.proguard;

import java.io.IOException;

/**
 * A gateway call on OkHttp: it runs once, and AsyncCall runs it on an executor.
 */
public final class RealCall implements Request2 {
    private final okhttp3.Call call;
    private final HttpRequest request;
    public final boolean forWebSocket = false;

    RealCall(okhttp3.OkHttpClient client, HttpRequest request) {
        this.request = request;
        this.call = client.newCall(request.request);
    }

    @Override
    public HttpRequest request() {
        return request;
    }

    @Override
    public Call execute() throws IOException {
        return new Call(call.execute());
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    public final class AsyncCall implements Runnable {
        public RealCall get() {
            return RealCall.this;
        }

        public String host() {
            return request.url().host();
        }

        @Override
        public void run() {
            try {
                execute().close();
            } catch (IOException ignored) {
            }
        }
    }
}
