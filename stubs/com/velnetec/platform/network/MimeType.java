// Stand-in for the network stack's relocated OkHttp MediaType: hands on to okhttp3.MediaType.
package com.velnetec.platform.network;

public class MimeType {
    final okhttp3.MediaType mediaType;

    MimeType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static MimeType parse(String value) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(value);
        return type == null ? null : new MimeType(type);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
