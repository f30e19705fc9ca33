/*
 * Screen helpers: lock-screen detection through KeyguardManager, a tablet test based on the
 * configured screen size class, and a default orientation chosen from that test. Each one catches
 * every error, returning false or leaving the orientation unchanged.
 */
package com.gardatia.sandbox.controller.utility;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.bytedance.covode.number.Covode;

public class ScreenUtils {
    static {
        Covode.recordClassIndex(191501);
    }

    /**
     * 是否锁屏
     *
     * @return true:锁屏状态，false:非锁屏状态
     */
    public static boolean isLockScreen() {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) com.android.sandbox.controller.utility.AppEnv.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Throwable th) {
            // Any failure, including a missing context or service, reports the screen as unlocked.
            th.printStackTrace();
            return false;
        }
    }

    public static boolean isPad(Context ctx) {
        try {
            // The masked size bits are compared numerically, so both large and xlarge screens
            // count as a pad.
            return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public static void setDefaultOrientation(Activity act) {
        try {
            // Large screens get landscape and smaller ones portrait; this replaces any orientation
            // the activity requested earlier.
            if (isPad(act)) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
