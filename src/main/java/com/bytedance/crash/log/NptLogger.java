package com.bytedance.crash.log;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** The crash SDK's log: to logcat, and the latest lines kept for crash dumps. */
public final class NptLogger {
    private static final String TAG = "npth";
    private static final Deque<String> RECENT = new ArrayDeque<>();

    private NptLogger() {
    }

    public static void i(String message) {
        Log.i(TAG, message);
        keep(message);
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(TAG, tag, throwable);
        keep(tag + ": " + throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    /** Up to max of the latest lines, oldest first. */
    public static synchronized List<String> recent(int max) {
        List<String> lines = new ArrayList<>(RECENT);
        return lines.subList(Math.max(0, lines.size() - max), lines.size());
    }

    private static synchronized void keep(String line) {
        RECENT.addLast(line);
        while (RECENT.size() > 200) {
            RECENT.removeFirst();
        }
    }
}
