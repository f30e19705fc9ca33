package com.gardatia.sdp.proguard;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;

/**
 * Checks a gateway response and hands the result to its chain on the main thread.
 */
public final class CallbackHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void checkStatus(boolean successful) throws HttpStatusException2 {
        if (!successful) {
            throw new HttpStatusException2(0);
        }
    }

    public static void requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException("response body is null");
        }
    }

    public static <T> void deliverSuccess(final T result, final Chain<T> chain) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                chain.onSuccess(result);
            }
        });
    }

    public static void deliverError(final ApiResult2 result, final Chain<?> chain) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                chain.onFailure(result);
            }
        });
    }

    /**
     * A cancelled request fails with the message "Canceled".
     */
    public static void deliverCancel(Chain<?> chain) {
        deliverError(new ApiResult2(0, "Canceled"), chain);
    }

    public static void closeQuietly(Closeable closeable) {
        com.gardatia.emm.uunetprotocol.base.IOUtils.closeQuietly(closeable);
    }
}
