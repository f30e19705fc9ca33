/*
 * Reports daemon status to this app's own package as broadcasts guarded by its permission. Each
 * broadcast carries a type, a code and a message. The started, completed and failed helpers choose
 * their message by indexing StatusMessages arrays with LocaleHelper's language code, so that code
 * must be a valid index.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import android.content.Intent;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.mbs.StatusCodes;

public class StatusNotifier {
    static {
        Covode.recordClassIndex(191695);
    }

    /**
     * Sends type 1 with status 0.
     */
    public static void notifyStarted() {
        int lang = LocaleHelper.detectLanguageCode();
        String message = StatusMessages.loginSuccessMessages[lang];
        notifyStatus(1, 0, message);
    }

    /**
     * The code is mapped through StatusCodes.CodeMapper first. When the mapped code is 10005, the
     * caller's message is replaced by the localized network-error text.
     */
    public static void notifyStatus(int type, int status, String message) {
        status = StatusCodes.CodeMapper.mapCode(status);
        DebugLog.log("notifyStatus: " + status + ", " + message);
        Intent intent = new Intent("com.ixvitro.action.self.ctrl.status");
        intent.putExtra("type", type);
        intent.putExtra("code", status);
        if (10005 == status) {
            intent.putExtra("msg", StatusMessages.networkErrorMessages[LocaleHelper.detectLanguageCode()]);
        } else {
            intent.putExtra("msg", message);
        }

        intent.setPackage(AppEnv.getPackageName());
        AppEnv.getContext().sendBroadcast(intent, AppEnv.getPermission());
    }

    /**
     * Unlike notifyStatus, the code is sent unmapped, the message is never replaced, and an md5
     * extra is added.
     */
    public static void notifyUrlStatus(int type, int status, String md5, String msg) {
        if (DebugLog.isEnabled()) DebugLog.log("notifyUrlStatus: " + status + ", " + md5 + ",msg:" + msg);
        Intent intent = new Intent("com.ixvitro.action.self.ctrl.status");
        intent.putExtra("type", type);
        intent.putExtra("code", status);
        intent.putExtra("md5", md5);
        intent.putExtra("msg", msg);
        intent.setPackage(AppEnv.getPackageName());
        AppEnv.getContext().sendBroadcast(intent, AppEnv.getPermission());
    }

    /**
     * Sends type 2 with status 0.
     */
    public static void notifyCompleted() {
        int lang = LocaleHelper.detectLanguageCode();
        String message = StatusMessages.logoutSuccessMessages[lang];
        notifyStatus(2, 0, message);
    }

    public static void notifyFailed() {
        int lang = LocaleHelper.detectLanguageCode();
        String message = StatusMessages.signSuccessMessages[lang];
        notifyStatus(9, 0, message);
    }
}
