package com.ss.android.lark.browser.extension;

import androidx.fragment.app.Fragment;

/** The container an extension is called from. */
public class WebContext {
    private final Fragment fragment;

    public WebContext(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
