// Stand-in for the network stack's relocated OkHttp Request: hands on to okhttp3.Request.
package com.velnetec.platform.network;

public class HttpRequest {
    final okhttp3.Request request;

    HttpRequest(okhttp3.Request request) {
        this.request = request;
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder headers(HttpHeaders headers) {
            builder.headers(headers.headers);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder post(HttpRequestBody body) {
            builder.post(body.toRequestBody());
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }
    }
}
