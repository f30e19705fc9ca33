/*
 * Posts runnables to the Android main thread through one shared Handler bound to the main Looper,
 * created the first time post or postDelayed reaches Holder.
 */
package com.velnetec.platform.network.zhttp.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.covode.number.Covode;

public class MainHandler {

    static {
        Covode.recordClassIndex(194276);
    }

    public static void post(Runnable runnable) {
        Holder.instance.handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        // The delay is in milliseconds, as Handler.postDelayed expects.
        Holder.instance.handler.postDelayed(runnable, delay);
    }

    private MainHandler() {
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The language's class-initialisation rules make building this nested class thread-safe, so
     * the single instance is created exactly once without an explicit lock.
     */
    private static class Holder {
        private static final MainHandler instance;

        static {
            Covode.recordClassIndex(194278);
            instance = new MainHandler();
        }
    }
}
