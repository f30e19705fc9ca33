package com.ss.android.lark.biz.core.api;

/**
 * What a page is opened with: its url.
 */
public final class UrlParams {
    private final String url;

    private UrlParams(Builder builder) {
        this.url = builder.url;
    }

    public String getUrl() {
        return url;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public UrlParams build() {
            return new UrlParams(this);
        }
    }
}
