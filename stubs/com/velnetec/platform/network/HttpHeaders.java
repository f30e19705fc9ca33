// Stand-in for the network stack's relocated OkHttp Headers: hands on to okhttp3.Headers.
package com.velnetec.platform.network;

import java.util.Map;

public class HttpHeaders {
    final okhttp3.Headers headers;

    HttpHeaders(okhttp3.Headers headers) {
        this.headers = headers;
    }

    public static HttpHeaders of(Map<String, String> map) {
        return new HttpHeaders(okhttp3.Headers.of(map));
    }

    public Builder newBuilder() {
        return new Builder(headers.newBuilder());
    }

    public static class Builder {
        private final okhttp3.Headers.Builder builder;

        public Builder() {
            this(new okhttp3.Headers.Builder());
        }

        Builder(okhttp3.Headers.Builder builder) {
            this.builder = builder;
        }

        public Builder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public Builder addAll(HttpHeaders other) {
            for (int i = 0; i < other.headers.size(); i++) {
                builder.add(other.headers.name(i), other.headers.value(i));
            }
            return this;
        }

        public HttpHeaders build() {
            return new HttpHeaders(builder.build());
        }
    }
}
