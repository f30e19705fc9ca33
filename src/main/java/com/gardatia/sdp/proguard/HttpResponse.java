package com.gardatia.sdp.proguard;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A gateway response as a chain reads it: the URL and one stream over the body, which getBody
 * and getInputStream both hand out. It is made from the body text, or from its bytes and media
 * type.
 */
public class HttpResponse {
    private final String url;
    private final InputStream body;
    private String mediaType;

    public HttpResponse(String url, byte[] body) {
        this.url = url;
        this.body = new ByteArrayInputStream(body == null ? new byte[0] : body);
    }

    public HttpResponse(String url, String body) {
        this(url, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        this.mediaType = null;
    }

    public HttpResponse(String url, byte[] body, String mediaType) {
        this(url, body);
        this.mediaType = mediaType;
    }

    public String getUrl() {
        return url;
    }

    public InputStream getBody() {
        return body;
    }

    public InputStream getInputStream() {
        return body;
    }

    public String getMediaType() {
        return mediaType;
    }
}
