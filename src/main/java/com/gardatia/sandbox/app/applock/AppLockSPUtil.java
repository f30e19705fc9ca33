/*
 * Keeps a gesture attempt record, a moment in milliseconds and a try count, in the private
 * preferences file app_lock_try_record. Writes use apply, so they reach disk asynchronously.
 */
package com.gardatia.sandbox.app.applock;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.covode.number.Covode;

public class AppLockSPUtil {
    static {
        Covode.recordClassIndex(190571);
    }

    public static long getGestureTriedMoment(Context context) {
        return context.getSharedPreferences("app_lock_try_record", Context.MODE_PRIVATE).getLong("gesture_tried_moment", 0);
    }

    /**
     * Returns 5 when no count has been saved.
     */
    public static int getGestureTryTimes(Context context) {
        return context.getSharedPreferences("app_lock_try_record", Context.MODE_PRIVATE).getInt("gesture_tried_times", 5);
    }

    /**
     * True when the saved moment is 60000 ms (one minute) or less before now. A moment set in the
     * future also gives true, because the difference is negative.
     */
    public static boolean isGestureOperare2Short(Context context) {
        return System.currentTimeMillis() - AppLockSPUtil.getGestureTriedMoment(context) <= 60000;
    }

    public static void setGestureTriedMoment(Context context, long moment) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app_lock_try_record", Context.MODE_PRIVATE).edit();
        editor.putLong("gesture_tried_moment", moment);
        editor.apply();
    }

    public static void setGestureTryTimes(Context context, int times) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app_lock_try_record", Context.MODE_PRIVATE).edit();
        editor.putInt("gesture_tried_times", times);
        editor.apply();
    }
}
