package com.gardatia.sandbox.app.impl;

/** The app lock screen the controller opens for the sandbox apps: its class and its action. */
public class PermissionsImpl {

    public static String getAppLockClass() {
        return ControllerApi.getPermAppLock("cls");
    }

    public static String getAppLockAction() {
        return ControllerApi.getPermAppLock("act");
    }
}
