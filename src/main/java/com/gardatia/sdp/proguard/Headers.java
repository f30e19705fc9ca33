package com.gardatia.sdp.proguard;

/**
 * The header lines of a gateway request, handed to OkHttp's.
 */
public final class Headers {
    final okhttp3.Headers headers;

    Headers(okhttp3.Headers headers) {
        this.headers = headers;
    }

    public static final class HeadersBuilder {
        private final okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();

        public HeadersBuilder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public Headers build() {
            return new Headers(builder.build());
        }
    }
}
