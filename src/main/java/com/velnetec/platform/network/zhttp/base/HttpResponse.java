package com.velnetec.platform.network.zhttp.base;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A response handed to a callback: the URL and either the whole body as bytes (for text
 * callbacks) or the open body stream and its length (for file callbacks).
 */
public class HttpResponse {
    private final String url;
    private final byte[] bodyByte;
    private final InputStream bodyInputStream;
    private final long bodyContentLength;

    public HttpResponse(String url, byte[] body) {
        this.url = url;
        this.bodyByte = body;
        this.bodyInputStream = null;
        this.bodyContentLength = body == null ? 0 : body.length;
    }

    public HttpResponse(String url, InputStream body, long contentLength) {
        this.url = url;
        this.bodyByte = null;
        this.bodyInputStream = body;
        this.bodyContentLength = contentLength;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBodyByte() {
        return bodyByte;
    }

    /**
     * The byte body as UTF-8 text; null for a stream body.
     */
    public String getBodyString() {
        return bodyByte == null ? null : new String(bodyByte, StandardCharsets.UTF_8);
    }

    public InputStream getBodyInputStream() {
        return bodyInputStream;
    }

    public long getBodyContentLength() {
        return bodyContentLength;
    }
}
