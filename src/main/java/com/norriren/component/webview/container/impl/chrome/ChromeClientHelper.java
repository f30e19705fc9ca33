package com.norriren.component.webview.container.impl.chrome;

import android.webkit.PermissionRequest;

import androidx.fragment.app.Fragment;

/** Keeps the page's open permission request, so that a reload answers it (denied) first. */
public class ChromeClientHelper {
    private final Fragment fragment;
    private PermissionRequest pending;

    public ChromeClientHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void deny(PermissionRequest request) {
        if (request != null) {
            request.deny();
        }
    }

    public void setPending(PermissionRequest request) {
        pending = request;
    }

    /** The page reloads: an unanswered request is denied. */
    public void reset() {
        PermissionRequest request = pending;
        pending = null;
        if (request != null) {
            try {
                request.deny();
            } catch (IllegalStateException ignored) {
                // already answered
            }
        }
    }
}
