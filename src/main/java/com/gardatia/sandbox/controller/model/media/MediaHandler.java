/*
 * Runs media work on one lazily started background thread named uu.media. getMediaHandler creates
 * the thread and a Handler bound to its looper on first use. Messages sent to that handler reach
 * handleMessage: what 1 initializes MediaProvider, and what 2 passes the message to
 * MediaScannerService.parseScan.
 */
package com.gardatia.sandbox.controller.model.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.model.media.scan.MediaScannerService;

public class MediaHandler implements Handler.Callback {

    private static HandlerThread mThread;
    private static Handler mHandler;

    static {
        Covode.recordClassIndex(191347);
    }

    public static Handler getMediaHandler() {
        try {
            if (mHandler == null) {
                mThread = new HandlerThread("uu.media");
                mThread.start();
                mHandler = new Handler(mThread.getLooper(), new MediaHandler());
            }
            return mHandler;
        } catch (Throwable e) {
            UUSandboxLog.a("MediaHandler", e);
            // If setup fails, callers get null and must check for it before sending messages.
            return null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    MediaProvider.initProvider();
                    break;
                case 2:
                    MediaScannerService.parseScan(msg);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            UUSandboxLog.a("MediaHandler", e);
        }
        // Returning true marks every message as handled, including unknown codes and messages
        // whose work threw.
        return true;
    }
}
