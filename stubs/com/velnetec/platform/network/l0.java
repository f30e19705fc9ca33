// Stand-in for the network stack's minified OkHttp MultipartBody: hands on to
// okhttp3.MultipartBody; j is the form-data type.
package com.velnetec.platform.network;

import java.io.IOException;

public final class l0 extends r0 {
    public static final k0 j = new k0(okhttp3.MultipartBody.FORM);

    private final r0 body;

    private l0(okhttp3.MultipartBody body) {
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
     * The builder: a(type) sets the type, a(headers, body) and a(name, filename, body) add parts,
     * a() builds.
     */
    public static final class a_2 {
        private final okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();

        public a_2 a(k0 type) {
            builder.setType(type.mediaType);
            return this;
        }

        public a_2 a(f0 headers, r0 body) {
            builder.addPart(headers.headers, body.toRequestBody());
            return this;
        }

        public a_2 a(String name, String filename, r0 body) {
            builder.addFormDataPart(name, filename, body.toRequestBody());
            return this;
        }

        public l0 a() {
            return new l0(builder.build());
        }
    }
}
