package com.gardatia.sdp.proguard;

/**
 * A gateway request ready to send, handed to OkHttp's.
 */
public final class HttpRequest {
    final okhttp3.Request request;

    HttpRequest(okhttp3.Request request) {
        this.request = request;
    }

    public okhttp3.HttpUrl url() {
        return request.url();
    }

    public static final class HttpRequestBuilder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public HttpRequestBuilder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        public HttpRequestBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public HttpRequestBuilder headers(Headers headers) {
            builder.headers(headers.headers);
            return this;
        }

        public HttpRequestBuilder get() {
            builder.get();
            return this;
        }

        public HttpRequestBuilder post(RequestBody body) {
            builder.post(body.payload);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }
    }
}
