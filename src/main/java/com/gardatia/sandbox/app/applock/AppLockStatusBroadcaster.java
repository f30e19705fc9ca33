/*
 * Each method builds a new intent with the shared action and sends it through AppEnv's context
 * without a receiver permission, then logs a debug line. The three methods differ only in the
 * status value and the log text.
 */
package com.gardatia.sandbox.app.applock;

import android.content.Intent;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.apia.UUSandboxLog;

/**
 * Sends broadcast "com.gardatia.vsa.APPLOCK_STATUS_CHANGED" with "status" set to "unlocked", "reset"
 * or "locked". It requires AppEnv.getContext() to return a context.
 */
public class AppLockStatusBroadcaster {
    static {
        Covode.recordClassIndex(190572);
    }

    public static void onDismiss() {
        Intent intent = new Intent("com.gardatia.vsa.APPLOCK_STATUS_CHANGED");
        intent.putExtra("status", "unlocked");
        // Nothing catches errors here, so a null context makes this call throw to the caller.
        AppEnv.getContext().sendBroadcast(intent);
        UUSandboxLog.d("AppLockStatusBro", "com.gardatia.vsa.APPLOCK_STATUS_CHANGED unlocked!");
    }

    public static void onReset() {
        Intent intent = new Intent("com.gardatia.vsa.APPLOCK_STATUS_CHANGED");
        intent.putExtra("status", "reset");
        AppEnv.getContext().sendBroadcast(intent);
        UUSandboxLog.d("AppLockStatusBro", "com.gardatia.vsa.APPLOCK_STATUS_CHANGED reset!");
    }

    public static void onShow() {
        Intent intent = new Intent("com.gardatia.vsa.APPLOCK_STATUS_CHANGED");
        intent.putExtra("status", "locked");
        AppEnv.getContext().sendBroadcast(intent);
        UUSandboxLog.d("AppLockStatusBro", "com.gardatia.vsa.APPLOCK_STATUS_CHANGED locked!");
    }
}
