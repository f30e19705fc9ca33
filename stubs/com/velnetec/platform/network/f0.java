// Stand-in for the network stack's minified OkHttp Headers: a builds from name-value pairs,
// handing on to okhttp3.Headers.
package com.velnetec.platform.network;

public final class f0 {
    final okhttp3.Headers headers;

    f0(okhttp3.Headers headers) {
        this.headers = headers;
    }

    public static f0 a(String... namesAndValues) {
        return new f0(okhttp3.Headers.of(namesAndValues));
    }

    /**
     * The builder: a(name, value) adds, a() builds.
     */
    public static final class a_2 {
        private final okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public f0 a() {
            return new f0(builder.build());
        }
    }
}
