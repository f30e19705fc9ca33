// Stand-in for the network stack's relocated OkHttp Response: hands on to okhttp3.Response.
package com.velnetec.platform.network;

import java.io.Closeable;
import java.io.IOException;

public class RawResponse implements Closeable {
    private final okhttp3.Response response;

    RawResponse(okhttp3.Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public Body body() {
        return response.body() == null ? null : new Body(response.body());
    }

    @Override
    public void close() {
        response.close();
    }

    public static class Body implements Closeable {
        private final okhttp3.ResponseBody body;

        Body(okhttp3.ResponseBody body) {
            this.body = body;
        }

        public String string() throws IOException {
            return body.string();
        }

        public java.io.InputStream byteStream() {
            return body.byteStream();
        }

        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public void close() {
            body.close();
        }
    }
}
