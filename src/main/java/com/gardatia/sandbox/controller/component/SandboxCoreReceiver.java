/*
 * Forwards shortcut broadcasts: the real action arrives in the "a2u2act" extra, is written back
 * onto the intent, and decides whether ShortcutService creates or deletes a shortcut.
 */
package com.gardatia.sandbox.controller.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.covode.number.Covode;

public class SandboxCoreReceiver extends BroadcastReceiver {

    static {
        Covode.recordClassIndex(190905);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String a2u2act = intent.getStringExtra("a2u2act");
        // Because the action is copied first, the forwarded intent carries it; a missing extra
        // sets a null action and neither branch runs.
        intent.setAction(a2u2act);
        if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(a2u2act)) {
            ShortcutService.createShortcut(context, intent);
        } else if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(a2u2act)) {
            ShortcutService.deleteShortcut(context, intent);
        }
    }
}
