package com.gardatia.sandbox.app.applock;

import android.os.Handler;
import android.os.Message;

import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * The app lock's worker handler, on AppEnv's thread looper. It carries the foreground and
 * background events that AppBgFgController sends: message 1 (some time after the last activity
 * paused or stopped) is the app going to the background, message 2 (the first resume) is the app
 * coming to the foreground. UI work goes to the main looper through UUHandler.
 */
final class UHandler {
    static final int MSG_BACKGROUND = 1;
    static final int MSG_FOREGROUND = 2;

    private static Handler sHandler;

    private UHandler() {
    }

    private static synchronized Handler handler() {
        if (sHandler == null) {
            sHandler = new Handler(AppEnv.getThreadLooper(), UHandler::handleMessage);
        }
        return sHandler;
    }

    private static boolean handleMessage(Message msg) {
        if (msg.what == MSG_BACKGROUND || msg.what == MSG_FOREGROUND) {
            AppBgFgController.getInstance().handleBgFgEvent(msg.what == MSG_FOREGROUND);
        }
        return true;
    }

    static void post(Runnable r) {
        handler().post(r);
    }

    static void postUi(Runnable r) {
        UUHandler.postUi(r);
    }

    static void postUi(Runnable r, long delayMillis) {
        UUHandler.postUi(r, delayMillis);
    }

    static void sendMessage(int what) {
        handler().sendEmptyMessage(what);
    }

    static void sendMessage(int what, long delayMillis) {
        handler().sendEmptyMessageDelayed(what, delayMillis);
    }

    static void remove(int what) {
        handler().removeMessages(what);
    }
}
