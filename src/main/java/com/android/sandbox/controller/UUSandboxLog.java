package com.android.sandbox.controller;

import android.text.TextUtils;
import android.util.Log;

/**
 * The controller's log. Each level has its flag, off until setLogLevel turns it on, and several
 * names: a, d, debug, log, logDebug, logMessage, logTrace, print and verbose write at debug level;
 * c, i and info at info level; w and warn at warning level; b, e, error, logError, logException
 * and logThrowable at error level. Every line goes to one Logger, which setLogger replaces.
 */
public class UUSandboxLog {
    public static boolean DEBUG = false;
    public static boolean INFO = false;
    public static boolean WARN = false;
    public static boolean ERROR = false;
    public static String FLAVOR;

    private static Logger sLogger = new Logger() {
        @Override
        public void log(String tag, String msg) {
            Log.println(Log.ERROR, tag, msg);
        }

        @Override
        public void log(String tag, String msg, Throwable t) {
            Log.e(tag, msg, t);
        }
    };

    public interface Logger {
        void log(String tag, String msg);

        void log(String tag, String msg, Throwable t);
    }

    /** A null logger is ignored. */
    public static void setLogger(Logger logger) {
        if (logger != null) {
            sLogger = logger;
        }
    }

    /** Android priorities: a level turns on itself and every higher one (Log.WARN: WARN, ERROR). */
    public static void setLogLevel(int logLevel, String flavor) {
        DEBUG = logLevel <= Log.DEBUG;
        INFO = logLevel <= Log.INFO;
        WARN = logLevel <= Log.WARN;
        ERROR = logLevel <= Log.ERROR;
        FLAVOR = flavor;
    }

    /** The autotest and netcar flavors run with the callers' default settings. */
    public static boolean shouldUseDefaults() {
        return TextUtils.equals(FLAVOR, "autotest") || TextUtils.equals(FLAVOR, "netcar");
    }

    public static String currentStackTrace() {
        return Log.getStackTraceString(new Throwable());
    }

    private static void write(boolean on, String tag, String msg, Throwable t) {
        if (!on) {
            return;
        }
        if (msg == null) {
            msg = t == null ? "(null)" : "";
        }
        if (t == null) {
            sLogger.log(tag, msg);
        } else {
            sLogger.log(tag, msg, t);
        }
    }

    public static void a(String tag, String msg) { write(DEBUG, tag, msg, null); }
    public static void a(String tag, Throwable t) { write(DEBUG, tag, null, t); }
    public static void d(String tag, String msg) { write(DEBUG, tag, msg, null); }
    public static void debug(String tag, String msg) { write(DEBUG, tag, msg, null); }
    public static void debug(String tag, Throwable t) { write(DEBUG, tag, null, t); }
    public static void log(String tag, String msg) { write(DEBUG, tag, msg, null); }
    public static void log(String tag, Throwable t) { write(DEBUG, tag, null, t); }
    public static void logDebug(String tag, String msg) { write(DEBUG, tag, msg, null); }
    public static void logMessage(String tag, String msg) { write(DEBUG, tag, msg, null); }
    public static void logTrace(String tag, String msg) { write(DEBUG, tag, msg, null); }
    public static void print(String tag, String msg) { write(DEBUG, tag, msg, null); }
    public static void verbose(String tag, String msg) { write(DEBUG, tag, msg, null); }

    public static void c(String tag, String msg) { write(INFO, tag, msg, null); }
    public static void i(String tag, String msg) { write(INFO, tag, msg, null); }
    public static void info(String tag, String msg) { write(INFO, tag, msg, null); }

    public static void w(String tag, String msg) { write(WARN, tag, msg, null); }
    public static void warn(String tag, String msg) { write(WARN, tag, msg, null); }
    public static void warn(String tag, String msg, Throwable t) { write(WARN, tag, msg, t); }

    public static void b(String tag, String msg) { write(ERROR, tag, msg, null); }
    public static void b(String tag, Throwable t) { write(ERROR, tag, null, t); }
    public static void b(String tag, String msg, Throwable t) { write(ERROR, tag, msg, t); }
    public static void e(String tag, String msg) { write(ERROR, tag, msg, null); }
    public static void e(String tag, Throwable t) { write(ERROR, tag, null, t); }
    public static void e(String tag, String msg, Throwable t) { write(ERROR, tag, msg, t); }
    public static void error(String tag, Throwable t) { write(ERROR, tag, null, t); }
    public static void error(String tag, String msg, Throwable t) { write(ERROR, tag, msg, t); }
    public static void logError(String tag, String msg) { write(ERROR, tag, msg, null); }
    public static void logError(String tag, Throwable t) { write(ERROR, tag, null, t); }
    public static void logException(String tag, Throwable t) { write(ERROR, tag, null, t); }
    public static void logException(String tag, String msg, Throwable t) { write(ERROR, tag, msg, t); }
    public static void logThrowable(String tag, Throwable t) { write(ERROR, tag, null, t); }
}
