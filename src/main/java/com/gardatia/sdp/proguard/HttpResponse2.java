package com.gardatia.sdp.proguard;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A gateway response as a chain reads it: the URL and one stream over the body, which getBody
 * and getInputStream both hand out.
 */
public class HttpResponse2 {
    private final String url;
    private final InputStream body;

    public HttpResponse2(String url, byte[] body) {
        this.url = url;
        this.body = new ByteArrayInputStream(body == null ? new byte[0] : body);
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
}
