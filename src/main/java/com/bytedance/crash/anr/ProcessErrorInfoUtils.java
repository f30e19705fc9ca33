package com.bytedance.crash.anr;

import android.app.ActivityManager;

import com.bytedance.covode.number.Covode;

/**
 * Helpers for comparing and formatting ActivityManager.ProcessErrorStateInfo entries.
 */
class ProcessErrorInfoUtils {
    static {
        Covode.recordClassIndex(7091);
    }

    static String format(ActivityManager.ProcessErrorStateInfo processErrorStateInfo) {
        return AnrLogUtils.format(processErrorStateInfo);
    }

    /**
     * Both arguments must be non-null. String.valueOf makes null fields compare without throwing,
     * so a null field matches another null field, and int pid and uid compare by value.
     */
    static boolean isSame(ActivityManager.ProcessErrorStateInfo processErrorStateInfo,
                          ActivityManager.ProcessErrorStateInfo processErrorStateInfo2) {
        return String.valueOf(processErrorStateInfo.condition).equals(String.valueOf(processErrorStateInfo2.condition)) &&
                String.valueOf(processErrorStateInfo.processName).equals(String.valueOf(processErrorStateInfo2.processName)) &&
                String.valueOf(processErrorStateInfo.pid).equals(String.valueOf(processErrorStateInfo2.pid)) &&
                String.valueOf(processErrorStateInfo.uid).equals(String.valueOf(processErrorStateInfo2.uid)) &&
                String.valueOf(processErrorStateInfo.tag).equals(String.valueOf(processErrorStateInfo2.tag)) &&
                String.valueOf(processErrorStateInfo.shortMsg).equals(String.valueOf(processErrorStateInfo2.shortMsg)) &&
                String.valueOf(processErrorStateInfo.longMsg).equals(String.valueOf(processErrorStateInfo2.longMsg));
    }
}
