package com.gardatia.sandbox.controller;

/**
 * The controller's log under the name the update and native code import: the same flags, levels
 * and logger as com.android.sandbox.controller.UUSandboxLog.
 */
public class UUSandboxLog extends com.android.sandbox.controller.UUSandboxLog {

    public static String getStackTrace() {
        return currentStackTrace();
    }
}
