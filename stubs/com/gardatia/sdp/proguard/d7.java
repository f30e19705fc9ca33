// Stand-in for the SDK's minified OkHttp MediaType: hands on to okhttp3.MediaType.
package com.gardatia.sdp.proguard;

public final class d7 {
    final okhttp3.MediaType mediaType;

    d7(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
