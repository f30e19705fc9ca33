package com.norriren.component.webview.container.impl.chrome;

import android.webkit.PermissionRequest;

import androidx.fragment.app.Fragment;

/** Answers a page's permission requests the container does not ask the user about: denied. */
public class ChromeClientHelper {
    private final Fragment fragment;

    public ChromeClientHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void deny(PermissionRequest request) {
        if (request != null) {
            request.deny();
        }
    }

    /** The page reloads; the helper keeps no request to drop. */
    public void reset() {
    }
}
