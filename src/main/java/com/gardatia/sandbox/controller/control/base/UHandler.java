/*
 * Lazily creates one Handler on the looper returned by AppEnv.getThreadLooper and one on the main
 * looper, and offers static helpers that post runnables and send messages to them. Each helper
 * first calls getHandler so creation happens on first use, and if creation failed the helper
 * returns without doing anything. Messages reaching the worker handler are handled by
 * handleMessage in this class, which maps a few what codes to logging and SdpManager calls.
 */
package com.gardatia.sandbox.controller.control.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.control.app.SdpManager;

/**
 * 工作线程 Handler，另附主线程 Handler 用于 UI 投递
 */
public class UHandler implements Handler.Callback {

    private final Handler mHandler;
    /**
     * Both singletons are set only in initHandler and never cleared; null means creation has not
     * happened or threw.
     */
    private static UHandler sUH;
    private static Handler sUiH;

    static {
        Covode.recordClassIndex(191064);
    }

    private UHandler() {
        mHandler = new Handler(AppEnv.getThreadLooper(), this);
    }

    /**
     * Double-checked creation under the class lock; if the constructor throws, null is returned
     * and the next call tries again because sUH is still null.
     */
    public static Handler getHandler() {
        if (sUH == null) {
            synchronized (UHandler.class) {
                if (sUH == null) {
                    try { initHandler(); } catch (Throwable e) {UUSandboxLog.a("UHandler", e);}
                }
            }
        }

        return sUH == null ? null : sUH.mHandler;
    }

    /**
     * The two handlers are created independently, so a failure of one does not stop the other.
     * getHandler only calls this while sUH is null, so a main-looper handler that failed while the
     * worker one succeeded is not retried and postUi then does nothing.
     */
    public static void initHandler() {
        if (sUH == null) {
            try { sUH = new UHandler(); } catch (Throwable e) { e.printStackTrace(); }
        }

        if (sUiH == null) {
            try { sUiH = new Handler(Looper.getMainLooper()); } catch (Throwable e) { e.printStackTrace(); }
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void post(Runnable runnable) {
        getHandler();

        if (sUH == null) return;
        sUH.mHandler.post(runnable);
    }

    /**
     * A delay of zero or less posts at once, so post(r, 0) behaves like post(r).
     */
    public static void post(Runnable runnable, long delayMillis) {
        getHandler();

        if (sUH == null) return;
        if (delayMillis <= 0) {
            sUH.mHandler.post(runnable);
        } else {
            sUH.mHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void postUi(Runnable runnable) {
        getHandler();

        if (sUiH == null) return;
        sUiH.post(runnable);
    }

    public static void postUi(Runnable runnable, long delayMillis) {
        getHandler();

        if (sUiH == null) return;
        if (delayMillis <= 0) {
            sUiH.post(runnable);
        } else {
            sUiH.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Cancels only pending messages with this what on the worker handler, for example remove(0x02)
     * drops a queued flush.
     */
    public static void remove(int what) {
        getHandler();

        if (sUH == null) return;
        sUH.mHandler.removeMessages(what);
    }

    public static void removeMsgAndCallbacks() {
        getHandler();

        if (sUH == null) return;
        // A null token removes every pending callback and message on the worker handler; the
        // main-looper handler is not touched.
        sUH.mHandler.removeCallbacksAndMessages(null);
    }

    public static void sendMessage(int what) {
        sendMessage(what, 0);
    }

    public static void sendMessage(int what, long delayMillis) {
        // Message.obtain takes a message from the shared pool rather than allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        sendMessage(msg, delayMillis);
    }

    public static void sendMessage(int what, Object obj) {
        sendMessage(what, obj, 0);
    }

    public static void sendMessage(int what, Object obj, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        sendMessage(msg, delayMillis);
    }

    public static void sendMessage(Message msg) {
        sendMessage(msg, 0);
    }

    public static void sendMessage(Message msg, long delayMillis) {
        getHandler();

        if (sUH == null) return;
        if (delayMillis <= 0) {
            sUH.mHandler.sendMessage(msg);
        } else {
            sUH.mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0x01: {
                    LoggerUC.checkSdkLogConfig();
                    break;
                }
                case 0x02: {
                    LoggerUC.flushLogger();
                    break;
                }
                case 0x03: {
                    SdpManager.getInstance().sendStopAction();
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }
}
