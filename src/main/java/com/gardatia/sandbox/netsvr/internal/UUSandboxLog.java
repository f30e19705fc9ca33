/*
 * Gates log output behind four static level flags and forwards each message that passes to a
 * replaceable sink. The default sink writes every level through android.util.Log.e. init sets the
 * flags from an android.util.Log priority and stores a flavor string, which isAutoTest, isNetcar
 * and isAutoPermission compare against. The flags start false, so nothing is logged until init
 * runs or a flag is set directly. setLogImpl swaps the sink, and getStackTrace renders the current
 * thread's stack as text. Flags, flavor and sink are unsynchronized static state shared by all
 * callers.
 */
package com.gardatia.sandbox.netsvr.internal;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.covode.number.Covode;

public class UUSandboxLog {
    public static boolean DEBUG = false;
    public static boolean ERROR = false;
    public static boolean INFO = false;
    public static boolean WARN = false;
    public static String FLAVOR;

    static {
        Covode.recordClassIndex(191576);
    }

    /**
     * The default sink sends debug, info and warn messages to Log.e as well, so they all appear at
     * error priority in logcat.
     */
    private static IUUSandboxLog sLogImpl = new IUUSandboxLog() {
        static {
            Covode.recordClassIndex(191577);
        }

        @Override public void log(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override public void log(String tag, String msg, Throwable t) {
            Log.e(tag, msg, t);
        }
    };

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // A null message becomes "(null)" before it reaches the sink, so sink implementations
            // never receive a null msg from the message-taking d, e, i and w overloads.
            sLogImpl.log(tag, msg == null ? "(null)" : msg);
        }
    }

    /**
     * A call such as d(tag, "x", someThrowable) resolves to this overload rather than the varargs
     * one, so the Throwable is logged and not treated as a format argument.
     */
    public static void d(String tag, String msg, Throwable t) {
        if (DEBUG) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg, t);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (DEBUG) {
            // String.format runs only when DEBUG is on, so disabled calls do no formatting; the
            // format string is passed as is, with no "(null)" substitution.
            String content = String.format(format, args);
            sLogImpl.log(tag, content);
        }
    }

    public static void e(String tag, String msg) {
        if (ERROR) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (ERROR) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg, t);
        }
    }

    public static void e(String tag, Throwable t) {
        if (ERROR) {
            // The Throwable-only overloads send an empty message so the sink still receives the
            // three-argument form.
            sLogImpl.log(tag, "", t);
        }
    }

    /**
     * Appends one "class.method(file:line)" line per non-native frame, so the result ends with a
     * newline; an unknown file name is appended as "null".
     */
    public static String getStackTrace() {
        StringBuilder builder = new StringBuilder();
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackElement : stack) {
            if (!stackElement.isNativeMethod()) {
                String className = stackElement.getClassName();
                String methodName = stackElement.getMethodName();
                String fileName = stackElement.getFileName();
                int lineNumber = stackElement.getLineNumber();
                builder.append(className);
                builder.append(".");
                builder.append(methodName);
                builder.append("(");
                builder.append(fileName);
                builder.append(":");
                builder.append(lineNumber);
                builder.append(")");
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    public static void i(String tag, String msg) {
        if (INFO) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg);
        }
    }

    /**
     * Lower Log priorities are more verbose, so each flag is on when logLevel is at or below its
     * level: init(Log.INFO, f) gives DEBUG false (4 <= 3 fails) and INFO, WARN and ERROR true,
     * while init(Log.ASSERT, f) turns all four off.
     */
    public static void init(int logLevel, String flavor) {
        DEBUG = logLevel <= Log.DEBUG;
        INFO = logLevel <= Log.INFO;
        WARN = logLevel <= Log.WARN;
        ERROR = logLevel <= Log.ERROR;
        FLAVOR = flavor;
    }

    /**
     * TextUtils.equals accepts a null FLAVOR, so before init this and both flavor checks return
     * false.
     */
    public static boolean isAutoPermission() {
        return isAutoTest() || isNetcar();
    }

    public static boolean isAutoTest() {
        return TextUtils.equals(FLAVOR, "autotest");
    }

    public static boolean isNetcar() {
        return TextUtils.equals(FLAVOR, "netcar");
    }

    /**
     * A null impl is ignored, so sLogImpl stays non-null.
     */
    public static void setLogImpl(IUUSandboxLog impl) {
        if (impl != null) {
            sLogImpl = impl;
        }
    }

    public static void w(String tag, String msg) {
        if (WARN) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (WARN) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg, t);
        }
    }

    public static void w(String tag, Throwable t) {
        if (WARN) {
            sLogImpl.log(tag, "", t);
        }
    }

    public interface IUUSandboxLog {
        /**
         * The constant's initializer runs begin$() once when the interface is initialized, giving
         * the interface the same recordClassIndex call that the classes make in their static
         * blocks.
         */
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(191578);
            return true;
        }

        void log(String tag, String msg);
        void log(String tag, String msg, Throwable t);
    }
}
