// Stand-in for the network stack's relocated OkHttp RequestBody: a body the app writes itself,
// or one made by create, handed to okhttp3 through toRequestBody.
package com.velnetec.platform.network;

import java.io.IOException;

public abstract class HttpRequestBody {
    public abstract MimeType contentType();

    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedOutput sink) throws IOException;

    public static HttpRequestBody create(MimeType contentType, byte[] content) {
        return wrap(okhttp3.RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }

    static HttpRequestBody wrap(final okhttp3.RequestBody body) {
        return new HttpRequestBody() {
            @Override
            public MimeType contentType() {
                return body.contentType() == null ? null : new MimeType(body.contentType());
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedOutput sink) throws IOException {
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
                MimeType type = HttpRequestBody.this.contentType();
                return type == null ? null : type.mediaType;
            }

            @Override
            public long contentLength() throws IOException {
                return HttpRequestBody.this.contentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                HttpRequestBody.this.writeTo(new BufferedOutput(sink));
            }
        };
    }
}
