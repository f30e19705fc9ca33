/*
 * Gates logcat output by a minimum priority chosen in init and records a build flavor string. Each
 * level method writes only when its flag is on, and null messages are logged as "(null)". Because
 * logErrorWithAll returns true, enabled debug and warn messages are written at error priority, and
 * info messages are too whenever debug is also on. The flavor checks tell autotest and netcar
 * builds apart.
 */
package com.gardatia.sandbox.app.env;

import android.text.TextUtils;
import android.util.Log;

public class UUSandboxSdkLog {
    public static String FLAVOR;
    public static boolean DEBUG = false;
    public static boolean INFO = false;
    public static boolean WARN = false;
    public static boolean ERROR = false;

    public static void init(int level, String flavor) {
        // Log priorities rise from VERBOSE to ERROR, so each flag is on for the given level and
        // every level above it; for example, init(Log.INFO) leaves DEBUG off and turns INFO, WARN
        // and ERROR on, while Log.VERBOSE turns all four on.
        DEBUG = level <= Log.DEBUG;
        INFO = level <= Log.INFO;
        WARN = level <= Log.WARN;
        ERROR = level <= Log.ERROR;
        FLAVOR = flavor;
    }

    public static String getStackTrace() {
        StringBuilder sb = new StringBuilder();
        // The returned frames include the calls into this method itself, and each frame becomes
        // one "Class.method(File:line)" line, with any missing part written as "null".
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                String className = element.getClassName();
                String methodName = element.getMethodName();
                String fileName = element.getFileName();
                sb.append(className == null ? "null" : className);
                sb.append(".")
                        .append(methodName == null ? "null" : methodName).append("(")
                        .append(fileName == null ? "null" : fileName)
                        .append(":").append(element.getLineNumber()).append(")");
                        sb.append("\n");
            }
        }
        return sb.toString();
    }

    public static void d(String tag, String message) {
        if(DEBUG) {
            if(logErrorWithAll()) {
                Log.e(tag, message == null ? "(null)" : message);
            } else {
                Log.d(tag, message == null ? "(null)" : message);
            }
        }
    }

    public static void i(String tag, String message) {
        if(INFO) {
            // Info is raised to error priority only when debug output is also enabled; otherwise
            // it stays at info priority.
            if(logErrorWithAll() && DEBUG) Log.e(tag, message == null ? "(null)" : message);
            else Log.i(tag, message == null ? "(null)" : message);
        }
    }

    public static void w(String tag, String message) {
        if(WARN) {
            if (logErrorWithAll()) Log.e(tag, message == null ? "(null)" : message);
            else Log.w(tag, message == null ? "(null)" : message);
        }
    }

    public static void e(String tag, String message) {
        if(ERROR) Log.e(tag, message == null ? "(null)" : message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        if(DEBUG) {
            if (logErrorWithAll()) {
                Log.e(tag, message == null ? "(null)" : message, throwable);
            } else {
                Log.d(tag, message == null ? "(null)" : message, throwable);
            }
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (WARN) {
            if (logErrorWithAll()) {
                Log.e(tag, message == null ? "(null)" : message, throwable);
            } else {
                Log.w(tag, message == null ? "(null)" : message, throwable);
            }
        }
    }

    public static void w(String tag, Throwable throwable) {
        if(WARN) {
            if (logErrorWithAll()) {
                Log.e(tag, "", throwable);
            } else {
                Log.w(tag, "", throwable);
            }
        }
    }

    public static void d(String tag, String format, Object ...args) {
        if (DEBUG) {
            // Formatting happens only when debug is on, so disabled debug calls cost no
            // formatting; a format string that does not match its arguments makes String.format
            // throw.
            String msg = String.format(format, args);
            if (logErrorWithAll()) {
                Log.e(tag, msg);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (ERROR) Log.e(tag, message == null ? "(null)" : message, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        if (ERROR) Log.e(tag, "", throwable);
    }

    // When true, every enabled level is written at error priority.
    private static boolean logErrorWithAll() {
        return true;
    }

    public static boolean isAutoPermission() {
        // True only for the autotest or netcar flavor; a FLAVOR that init never set is null and
        // matches neither.
        return isAutoTest() || isNetcar();
    }

    public static boolean isAutoTest() {
        return TextUtils.equals(FLAVOR, "autotest");
    }

    public static boolean isNetcar() {
        return TextUtils.equals(FLAVOR, "netcar");
    }
}
