// Stand-in for the network stack's relocated OkHttp HttpUrl: hands on to okhttp3.HttpUrl.
package com.velnetec.platform.network;

public class WebUrl {
    private final okhttp3.HttpUrl url;

    private WebUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /**
     * Null for anything but an http or https URL.
     */
    public static WebUrl parse(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new WebUrl(parsed);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
