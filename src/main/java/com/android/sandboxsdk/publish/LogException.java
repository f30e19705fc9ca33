package com.android.sandboxsdk.publish;

/**
 * The controller's names for the SDK's failure report (com.gardatia.sandboxsdk.publish.LogException),
 * whose error types it shares.
 */
public class LogException extends com.gardatia.sandboxsdk.publish.LogException {

    public static void log(ErrorType type) {
        logException(type, "");
    }

    public static void log(ErrorType type, String info) {
        logException(type, info);
    }

    public static void log(ErrorType type, String info, Throwable throwable) {
        logException(type, info, throwable);
    }

    public static void a(ErrorType type, String info) {
        logException(type, info);
    }

    public static void report(ErrorType type) {
        logException(type, "");
    }

    public static void report(ErrorType type, String info) {
        logException(type, info);
    }

    public static void report(ErrorType type, String info, Throwable throwable) {
        logException(type, info, throwable);
    }

    public static void logThrowable(ErrorType type, String info, Throwable throwable) {
        logException(type, info, throwable);
    }

    public static String buildInfo(String name, Object... params) {
        return fetchParams(name, params);
    }

    public static String format(String name, Object... params) {
        return fetchParams(name, params);
    }
}
