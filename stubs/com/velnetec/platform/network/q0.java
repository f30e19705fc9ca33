// Stand-in for the network stack's minified OkHttp Request: g is the tag and h the URL, handing
// on to okhttp3.Request.
package com.velnetec.platform.network;

public final class q0 {
    final okhttp3.Request request;

    q0(okhttp3.Request request) {
        this.request = request;
    }

    public Object g() {
        return request.tag();
    }

    public okhttp3.HttpUrl h() {
        return request.url();
    }

    /**
     * The builder: a(tag), b(url), a(headers), c() for GET, c(body) for POST, a() builds.
     */
    public static final class a_2 {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public a_2 a(Object tag) {
            builder.tag(tag);
            return this;
        }

        public a_2 b(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(f0 headers) {
            builder.headers(headers.headers);
            return this;
        }

        public a_2 c() {
            builder.get();
            return this;
        }

        public a_2 c(r0 body) {
            builder.post(body.toRequestBody());
            return this;
        }

        public q0 a() {
            return new q0(builder.build());
        }
    }
}
