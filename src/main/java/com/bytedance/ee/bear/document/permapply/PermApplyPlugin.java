package com.bytedance.ee.bear.document.permapply;

import com.bytedance.ee.bear.document.DocumentPlugin;
import com.bytedance.ee.bear.document.permission.PermissionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows that the user may not see the document: a no-permission view over the page (or a
 * forbidden one), which the listeners hear of.
 */
public class PermApplyPlugin extends DocumentPlugin {
    public interface PermListener {
        void onShowForbidden();

        void onShowNoPermission();
    }

    private final List<PermListener> listeners = new ArrayList<>();

    public void addPermCallback(PermListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePermCallback(PermListener listener) {
        listeners.remove(listener);
    }

    public void showNoPermission(PermissionData data) {
        show(NoPermissionFragment.newInstance(false, data == null || !data.disableApplyPerm()));
        for (PermListener listener : new ArrayList<>(listeners)) {
            listener.onShowNoPermission();
        }
    }

    public void showForbidden() {
        show(NoPermissionFragment.newInstance(true, false));
        for (PermListener listener : new ArrayList<>(listeners)) {
            listener.onShowForbidden();
        }
    }

    private void show(NoPermissionFragment fragment) {
        if (isUIContainerAttached()) {
            getUiContainer().attach(this, fragment);
        }
    }

    public boolean isPermissionShow() {
        return isUIContainerAttached() && getUiContainer().getFragment(this) != null;
    }

    public void removeAllPermissionView() {
        if (isUIContainerAttached()) {
            getUiContainer().remove(this);
        }
    }
}
