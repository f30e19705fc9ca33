// Stand-in for the network stack's minified OkHttp RequestBody: a body the app writes itself, or
// one made by create, handed to okhttp3 through toRequestBody.
package com.velnetec.platform.network;

import java.io.File;
import java.io.IOException;

public abstract class r0 {
    public abstract k0 contentType();

    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(w3 sink) throws IOException;

    public static r0 create(k0 contentType, String content) {
        return wrap(okhttp3.RequestBody.create(type(contentType), content));
    }

    public static r0 create(k0 contentType, byte[] content) {
        return wrap(okhttp3.RequestBody.create(type(contentType), content));
    }

    public static r0 create(k0 contentType, File file) {
        return wrap(okhttp3.RequestBody.create(type(contentType), file));
    }

    private static okhttp3.MediaType type(k0 contentType) {
        return contentType == null ? null : contentType.mediaType;
    }

    static r0 wrap(final okhttp3.RequestBody body) {
        return new r0() {
            @Override
            public k0 contentType() {
                return body.contentType() == null ? null : new k0(body.contentType());
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(w3 sink) throws IOException {
                body.writeTo(sink.sink);
            }

            @Override
            okhttp3.RequestBody toRequestBody() {
                return body;
            }
        };
    }

    okhttp3.RequestBody toRequestBody() {
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return type(r0.this.contentType());
            }

            @Override
            public long contentLength() throws IOException {
                return r0.this.contentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                r0.this.writeTo(new w3(sink));
            }
        };
    }
}
