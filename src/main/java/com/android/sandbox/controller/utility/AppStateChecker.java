package com.android.sandbox.controller.utility;

import com.gardatia.sandbox.controller.control.SandboxAppHandler;

/** Tells a host whether a sandbox app may be called now: it must hold a start permission. */
public class AppStateChecker {

    public static boolean check(String packageName) {
        return packageName != null && SandboxAppHandler.hasPermit(packageName);
    }
}
