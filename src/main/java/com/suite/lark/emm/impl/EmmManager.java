package com.suite.lark.emm.impl;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

/** The device-management (EMM) policies the app applies; here the clipboard policy. */
public final class EmmManager {
    private static final EmmManager INSTANCE = new EmmManager();
    private final ClipboardPolicy clipboardPolicy = new ClipboardPolicy();

    private EmmManager() {
    }

    public static EmmManager getInstance() {
        return INSTANCE;
    }

    public ClipboardPolicy getClipboardPolicy() {
        return clipboardPolicy;
    }

    /** The tenant's clipboard protection (see ClipboardGuard): it trims text-selection menus. */
    public static final class ClipboardPolicy {
        public boolean isProtectionEnabled() {
            return ClipboardGuard.isProtectionEnabled();
        }

        /** Hides the menu's protected items while protection is on. */
        public void filterMenu(Menu menu) {
            if (!isProtectionEnabled()) {
                return;
            }
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (ClipboardGuard.isProtectedItem(item)) {
                    item.setVisible(false);
                }
            }
        }

        /** callback, with its menus filtered when protect is set. */
        public ActionMode.Callback wrapCallback(ActionMode.Callback callback, Boolean protect) {
            if (callback == null || !Boolean.TRUE.equals(protect)) {
                return callback;
            }
            return new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return callback.onCreateActionMode(mode, menu);
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    boolean changed = callback.onPrepareActionMode(mode, menu);
                    filterMenu(menu);
                    return changed || isProtectionEnabled();
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return callback.onActionItemClicked(mode, item);
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    callback.onDestroyActionMode(mode);
                }
            };
        }
    }
}
