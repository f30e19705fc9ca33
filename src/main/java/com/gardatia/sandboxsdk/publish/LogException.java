package com.gardatia.sandboxsdk.publish;

import android.util.Log;

import java.util.Arrays;

/**
 * Where the SDK reports failures that it does not throw: a call to the sandbox that failed, or an
 * unexpected reply. Each report is one error line under the "LogException" tag, with its type.
 */
public class LogException {

    public enum ErrorType {
        None,
        SANDBOX_INVOKE_FAILED,
        ILLEGAL_ARGUMENT,
        NOT_LOGIN,
        NO_PACKAGE_INSTALLER,
        NO_PACKAGE_UNINSTALLER
    }

    public static void logException(ErrorType type, String info) {
        logException(type, info, null);
    }

    public static void logException(ErrorType type, String info, Throwable throwable) {
        Log.e("LogException", type + ": " + info, throwable);
    }

    /**
     * The call that failed, as "name[arg, ...]"; arrays are written out by their elements.
     */
    public static String fetchParams(String name, Object... params) {
        StringBuilder sb = new StringBuilder(name).append('[');
        for (int i = 0; params != null && i < params.length; i++) {
            Object p = params[i];
            sb.append(i == 0 ? "" : ", ").append(p instanceof Object[] ? Arrays.deepToString((Object[]) p) : String.valueOf(p));
        }
        return sb.append(']').toString();
    }
}
