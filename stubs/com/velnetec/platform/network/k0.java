// Stand-in for the network stack's minified OkHttp MediaType: b parses, handing on to
// okhttp3.MediaType.
package com.velnetec.platform.network;

public final class k0 {
    final okhttp3.MediaType mediaType;

    k0(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static k0 b(String value) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(value);
        return type == null ? null : new k0(type);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
