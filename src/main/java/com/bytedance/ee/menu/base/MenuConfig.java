package com.bytedance.ee.menu.base;

/** What a page's more menu shares: the page's url and the menu's title. */
public class MenuConfig {
    private final String url;
    private final String title;

    protected MenuConfig(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private final String url;
        private String title;

        public Builder(String url) {
            this.url = url;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public MenuConfig build() {
            return new MenuConfig(url, title);
        }
    }
}
