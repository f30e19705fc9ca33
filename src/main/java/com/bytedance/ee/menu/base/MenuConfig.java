package com.bytedance.ee.menu.base;

/** What a page's more menu shares: the page's url. */
public class MenuConfig {
    private final String url;

    protected MenuConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public MenuConfig build() {
            return new MenuConfig(url);
        }
    }
}
