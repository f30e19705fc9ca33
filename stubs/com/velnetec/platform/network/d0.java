// Stand-in for the network stack's minified OkHttp FormBody: hands on to okhttp3.FormBody.
package com.velnetec.platform.network;

import java.io.IOException;

public final class d0 extends r0 {
    private final r0 body;

    private d0(okhttp3.FormBody body) {
        this.body = wrap(body);
    }

    @Override
    public k0 contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(w3 sink) throws IOException {
        body.writeTo(sink);
    }

    @Override
    okhttp3.RequestBody toRequestBody() {
        return body.toRequestBody();
    }

    /**
     * The builder: a(name, value) adds a field, a() builds.
     */
    public static final class a_2 {
        private final okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public d0 a() {
            return new d0(builder.build());
        }
    }
}
