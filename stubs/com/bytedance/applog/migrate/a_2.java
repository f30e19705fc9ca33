// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog.migrate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Migration detection: a device id stored for another device (another model or fingerprint) means
 * the app's data was moved to this device.
 */
public final class a_2 {
    private final SharedPreferences prefs;

    private a_2(Context context) {
        prefs = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** True when the stored ids were made on another device. */
    public boolean b() {
        String device = prefs.getString("device_fingerprint", null);
        return device != null && !device.equals(Build.FINGERPRINT);
    }
}
