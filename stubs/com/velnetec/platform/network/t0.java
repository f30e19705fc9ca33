// Stand-in for the network stack's minified OkHttp ResponseBody: a is the stream, b the bytes
// and k the length, handing on to okhttp3.ResponseBody.
package com.velnetec.platform.network;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class t0 implements Closeable {
    private final okhttp3.ResponseBody body;

    t0(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public InputStream a() {
        return body.byteStream();
    }

    public byte[] b() throws IOException {
        return body.bytes();
    }

    public long k() {
        return body.contentLength();
    }

    @Override
    public void close() {
        body.close();
    }
}
