package com.suite.lark.emm.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

/**
 * The last check of an activity start under clipboard protection, after ClipboardGuard has let it
 * pass: a start that carries text out to another app (a share or a process-text) is consumed
 * with a toast. A true return means the start was consumed and must not go on.
 * The method names are those the call sites use; they all do the same.
 */
public final class ClipboardHook {
    private static final String TAG = "ClipboardHook";

    private ClipboardHook() {
    }

    public static boolean interceptStartActivity(boolean external, Intent intent, Activity activity) {
        if (!external || !ClipboardGuard.isProtectionEnabled() || !ClipboardGuard.isBlockedIntent(intent)) {
            return false;
        }
        Log.i(TAG, "blocked carrying text out with " + intent.getAction());
        Toast.makeText(activity, R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp, Toast.LENGTH_SHORT).show();
        return true;
    }

    public static boolean interceptStart(boolean external, Intent intent, Activity activity) { return interceptStartActivity(external, intent, activity); }
    public static boolean intercept(boolean external, Intent intent, Activity activity) { return interceptStartActivity(external, intent, activity); }
    public static boolean handleStartActivity(boolean external, Intent intent, Activity activity) { return interceptStartActivity(external, intent, activity); }
}
