/*
 * Runs a Callable on a Handler's thread and blocks the caller until it finishes or a timeout
 * passes, returning the task's value or the default. postAndWait and run meet on this object's
 * monitor: run sets mDone and calls notifyAll, and the waiting loop rechecks mDone after every
 * wakeup.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.os.Handler;
import android.os.SystemClock;

import com.bytedance.covode.number.Covode;

import java.util.concurrent.Callable;

public class BlockRunnable implements Runnable {

    private final Callable<Object> mTask;
    private boolean mDone;
    /**
     * Volatile so the value written on the handler thread is seen by the waiter; it keeps the
     * default if the post fails, the task throws or time runs out.
     */
    private volatile Object result;

    static {
        Covode.recordClassIndex(191243);
    }

    public BlockRunnable(Callable<Object> task, Object defaultValue) {
        mTask = task;
        result = defaultValue;
    }

    /**
     * A timeout of zero or less waits without limit. Example: timeout 500 at uptime 1000 gives
     * expiry 1500, and a wakeup at 1200 without mDone waits the remaining 300.
     */
    public Object postAndWait(Handler handler, long timeout) {
        if (!handler.post(this)) {
            return result;
        }

        synchronized (this) {
            if (timeout > 0) {
                long expirationTime = SystemClock.uptimeMillis() + timeout;
                while (!mDone) {
                    long delay = expirationTime - SystemClock.uptimeMillis();
                    if (delay <= 0) {
                        return result; // timeout
                    }
                    try {
                        wait(delay);
                    } catch (InterruptedException ex) {
                    }
                }
            } else {
                while (!mDone) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void run() {
        try {
            result = mTask.call();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            synchronized (this) {
                mDone = true;
                notifyAll();
            }
        }
    }
}
