// Stand-in for the network stack's relocated OkHttp Call: hands on to okhttp3.Call.
package com.velnetec.platform.network;

import java.io.IOException;

public class HttpCall {
    private final okhttp3.Call call;

    HttpCall(okhttp3.Call call) {
        this.call = call;
    }

    public RawResponse execute() throws IOException {
        return new RawResponse(call.execute());
    }

    public interface Factory {
        HttpCall newCall(HttpRequest request);
    }
}
