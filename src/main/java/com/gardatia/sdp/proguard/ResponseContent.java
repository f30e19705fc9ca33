package com.gardatia.sdp.proguard;

import java.io.Closeable;
import java.io.IOException;

/**
 * A response body, handed on to OkHttp's.
 */
public final class ResponseContent implements Closeable {
    private final okhttp3.ResponseBody body;

    ResponseContent(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public String mediaType() {
        return body.contentType() == null ? null : body.contentType().toString();
    }

    @Override
    public void close() {
        body.close();
    }
}
