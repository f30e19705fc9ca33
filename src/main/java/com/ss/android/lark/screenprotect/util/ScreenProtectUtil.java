package com.ss.android.lark.screenprotect.util;

/**
 * The screen protection policy: while it is on, windows (dialogs included) are marked secure so
 * that they cannot be captured. Off until the security settings turn it on.
 */
public final class ScreenProtectUtil {
    private static volatile boolean protectEnabled;

    private ScreenProtectUtil() {
    }

    public static void setProtectEnabled(boolean enabled) {
        protectEnabled = enabled;
    }

    public static boolean isProtectEnabled() {
        return protectEnabled;
    }

    public static boolean isProtectionEnabled() {
        return protectEnabled;
    }

    public static boolean shouldProtectScreen() {
        return protectEnabled;
    }
}
