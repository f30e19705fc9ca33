package com.bytedance.crash.event;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.log.NptLogger;

/** Notes each crash found, with the process it happened in. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(CrashType type, String processName, long pid, long crashTime) {
        NptLogger.i("crash event " + type + " process=" + processName + " pid=" + pid + " time=" + crashTime);
    }
}
