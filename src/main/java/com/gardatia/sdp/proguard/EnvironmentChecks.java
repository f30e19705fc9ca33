package com.gardatia.sdp.proguard;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Signs that the app runs in an emulator or under a hooking framework; extra marker files may be
 * named.
 */
public final class EnvironmentChecks {
    private static final String[] HOOK_CLASSES = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"};
    private static final String[] MARKERS = {"/system/framework/XposedBridge.jar", "/data/local/tmp/frida-server"};

    public static boolean check(Context context, String[] extraMarkers) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || String.valueOf(Build.MODEL).contains("Emulator") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)) {
            return true;
        }
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        for (String[] paths : new String[][]{MARKERS, extraMarkers == null ? new String[0] : extraMarkers}) {
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        }
        return false;
    }
}
