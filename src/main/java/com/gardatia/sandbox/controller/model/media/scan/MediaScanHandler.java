/*
 * Runs one background looper thread named "uu.media.scan" and the single Handler bound to it;
 * messages with what 1 sent to that handler are passed to MediaScannerService.parseScan on that
 * thread, so scans run off the caller's thread and one after another.
 */
package com.gardatia.sandbox.controller.model.media.scan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

public class MediaScanHandler implements Handler.Callback {
    /**
     * Created lazily by getMediaScanHandler together with mThread and shared by every caller
     * afterwards.
     */
    private static Handler mHandler = null;

    private static HandlerThread mThread = null;

    static {
        Covode.recordClassIndex(191387);
    }

    /**
     * The first call starts the thread and binds a handler to its looper, and later calls return
     * that same handler; if creation throws, the error is logged and null is returned.
     */
    public static Handler getMediaScanHandler() {
        try {
            if (mHandler == null) {
                mThread = new HandlerThread("uu.media.scan");
                mThread.start();
                mHandler = new Handler(mThread.getLooper(), new MediaScanHandler());
            }

            return mHandler;
        } catch (Throwable throwable) {
            UUSandboxLog.error("MediaScanHandler", throwable);
            return null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    MediaScannerService.parseScan(msg);
                    break;
                default:
                    break;
            }

        } catch (Throwable throwable) {
            UUSandboxLog.error("MediaScanHandler", throwable);
        }

        return true;
    }
}
