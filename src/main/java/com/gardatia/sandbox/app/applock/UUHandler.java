/*
 * Holds two static handlers: one on the looper from AppEnv.getThreadLooper() with this instance as
 * its callback, and one on the main looper. initHandler creates both. The post, sendMessage and
 * remove methods act on the first and silently do nothing until initHandler has run, while postUi
 * creates the main-looper handler on demand. Delays of zero or less are sent at once.
 */
package com.gardatia.sandbox.app.applock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;

public class UUHandler implements Handler.Callback {
    private final Handler mHandler;
    private static UUHandler sUH;
    private static Handler sUiH;

    static {
        Covode.recordClassIndex(190609);
    }

    private UUHandler() {
        // The instance itself is the callback, so messages sent to this handler reach
        // handleMessage.
        mHandler = new Handler(AppEnv.getThreadLooper(), this);
    }

    private void doHandleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }

    public static Handler getUiHandler() {
        // Checked again under the class lock so that concurrent first callers create a single
        // main-looper handler.
        if (sUiH == null) {
            synchronized (UUHandler.class) {
                if (sUiH == null) {
                    try {
                        sUiH = new Handler(Looper.getMainLooper());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sUiH;
    }

    public static void initHandler() {
        // No lock here; a handler already made by getUiHandler or an earlier call is kept.
        if (sUH == null) {
            try {
                sUH = new UUHandler();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (sUiH == null) {
            try {
                sUiH = new Handler(Looper.getMainLooper());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isMainThread() {
        // On a thread with no looper myLooper returns null, giving false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void post(Runnable r) {
        if (null == sUH) {
            return;
        }
        sUH.mHandler.post(r);
    }

    public static void post(Runnable r,long delayMillis) {
        if (null == sUH) {
            return;
        }
        // Example: a delay of -5 or 0 posts at once; 300 posts after 300 ms.
        if (delayMillis <= 0) {
            sUH.mHandler.post(r);
        } else {
            sUH.mHandler.postDelayed(r, delayMillis);
        }
    }

    public static void postUi(Runnable r) {
        getUiHandler().post(r);
    }

    public static void postUi(Runnable r,long delayMillis) {
        if (delayMillis <= 0) {
            getUiHandler().post(r);
        } else {
            getUiHandler().postDelayed(r, delayMillis);
        }
    }

    public static void remove(int what) {
        if (null == sUH) {
            return;
        }
        // Removes pending messages whose what matches; other codes stay queued.
        sUH.mHandler.removeMessages(what);
    }

    public static void removeMsgAndCallbacks() {
        if (null == sUH) {
            return;
        }
        // A null token clears every pending runnable and message on the worker handler; the
        // main-looper handler is untouched.
        sUH.mHandler.removeCallbacksAndMessages(null);
    }

    public static void sendMessage(int what) {
        sendMessage(what,0);
    }

    public static void sendMessage(int what,long delayMillis) {
        // Message.obtain takes from the global pool; when sUH is null the message is dropped
        // unsent.
        Message msg = Message.obtain();
        msg.what = what;
        sendMessage(msg,delayMillis);
    }

    public static void sendMessage(int what,Object obj) {
        sendMessage(what, obj,0);
    }

    public static void sendMessage(int what,Object obj,long delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        sendMessage(msg,delayMillis);
    }

    public static void sendMessage(Message msg) {
        sendMessage(msg,0);
    }

    public static void sendMessage(Message msg,long delayMillis) {
        if (null == sUH) {
            return;
        }
        if (delayMillis <= 0) {
            sUH.mHandler.sendMessage(msg);
        } else {
            sUH.mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            doHandleMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returning true marks each message handled; a throwable from dispatch is printed, not
        // rethrown, so the looper keeps running.
        return true;
    }
}
