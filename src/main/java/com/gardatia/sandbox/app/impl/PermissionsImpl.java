package com.gardatia.sandbox.app.impl;

import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * App permissions in the sandbox: the policy JSON of apps, and the app-lock settings screen
 * (class and action) that the sandbox keeps for this app.
 */
public class PermissionsImpl {

    public static boolean setAppPerm(String json) {
        return ControllerApi.setAppStrategy(AppEnv.getContext(), json);
    }

    public static boolean clearAppPerm(String packageName) {
        return ControllerApi.clearAppPerms(AppEnv.getContext(), packageName);
    }

    public static String getAppLockClass() {
        return ControllerApi.getPermAppLock("cls");
    }

    public static String getAppLockAction() {
        return ControllerApi.getPermAppLock("act");
    }
}
