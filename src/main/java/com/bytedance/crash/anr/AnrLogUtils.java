package com.bytedance.crash.anr;

import android.app.ActivityManager;

final class AnrLogUtils {
    private AnrLogUtils() {
    }

    /** The name of an ANR directory's info file. */
    static String newFileName() {
        return "anr_info.txt";
    }

    static String format(ActivityManager.ProcessErrorStateInfo info) {
        return "|------------- processErrorStateInfo--------------|\n"
                + "condition: " + info.condition + "\n"
                + "processName: " + info.processName + "\n"
                + "pid: " + info.pid + "\n"
                + "uid: " + info.uid + "\n"
                + "tag: " + info.tag + "\n"
                + "shortMsg : " + info.shortMsg + "\n"
                + "longMsg : " + info.longMsg + "\n";
    }
}
