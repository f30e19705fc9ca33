package com.bytedance.ee.menu.base;

/** A more menu a page sets for sharing something other than its own url. */
public class ShareMenu extends MenuConfig {
    public ShareMenu(String url) {
        super(url);
    }
}
