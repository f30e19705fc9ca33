package com.bytedance.crash.anr;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

/**
 * The live ANR watch: it times each message the main thread dispatches, and when one held the
 * thread past five seconds, AnrManager checks for an ANR with the time beyond that.
 */
class AnrRecorder {
    private static final long ANR_MS = 5000;
    private boolean running;

    synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long dispatchStart;

            @Override
            public void println(String line) {
                if (line.startsWith(">>>>>")) {
                    dispatchStart = SystemClock.uptimeMillis();
                } else if (line.startsWith("<<<<<") && dispatchStart != 0) {
                    long took = SystemClock.uptimeMillis() - dispatchStart;
                    if (took > ANR_MS) {
                        AnrManager.checkAnr((int) (took - ANR_MS));
                    }
                }
            }
        });
    }

    synchronized void stop() {
        if (running) {
            running = false;
            Looper.getMainLooper().setMessageLogging(null);
        }
    }
}
