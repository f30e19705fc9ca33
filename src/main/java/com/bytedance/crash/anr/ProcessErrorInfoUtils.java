/*
 * Formats and compares ActivityManager process error records, with formatting delegated to
 * AnrLogUtils.
 */
package com.bytedance.crash.anr;

import android.app.ActivityManager;

import com.bytedance.covode.number.Covode;

class ProcessErrorInfoUtils {
    static {
        Covode.recordClassIndex(7091);
    }

    static String format(ActivityManager.ProcessErrorStateInfo processErrorStateInfo) {
        return AnrLogUtils.format(processErrorStateInfo);
    }

    static boolean isSame(ActivityManager.ProcessErrorStateInfo info,
                          ActivityManager.ProcessErrorStateInfo other) {
        // Every field passes through String.valueOf, so two null fields match as the text "null"
        // instead of throwing. All seven fields must be equal for a match.
        return String.valueOf(info.condition).equals(String.valueOf(other.condition)) &&
                String.valueOf(info.processName).equals(String.valueOf(other.processName)) &&
                String.valueOf(info.pid).equals(String.valueOf(other.pid)) &&
                String.valueOf(info.uid).equals(String.valueOf(other.uid)) &&
                String.valueOf(info.tag).equals(String.valueOf(other.tag)) &&
                String.valueOf(info.shortMsg).equals(String.valueOf(other.shortMsg)) &&
                String.valueOf(info.longMsg).equals(String.valueOf(other.longMsg));
    }
}
