package com.gardatia.sdp.proguard;

import java.nio.charset.StandardCharsets;

/**
 * A gateway response made from the body text, or from its bytes and media type.
 */
public class HttpResponse extends HttpResponse2 {
    private final String mediaType;

    public HttpResponse(String url, String body) {
        super(url, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        this.mediaType = null;
    }

    public HttpResponse(String url, byte[] body, String mediaType) {
        super(url, body);
        this.mediaType = mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }
}
