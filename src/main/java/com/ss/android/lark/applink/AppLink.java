package com.ss.android.lark.applink;

/** An app link being opened: its whole URL. */
public class AppLink {
    private final String url;

    public AppLink(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
