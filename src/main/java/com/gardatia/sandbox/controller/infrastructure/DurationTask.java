/*
 * Runs an action under a time limit and reports at most one outcome through postResult on the main
 * thread. execute schedules a timeout message, then calls run. The finish flag decides which of
 * setResult, a failed run or the timeout gets to report, and cancel takes the flag without
 * reporting. The flag is never reset, so an instance reports at most once in its life.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.covode.number.Covode;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class DurationTask<T> implements Handler.Callback {
    static {
        Covode.recordClassIndex(191251);
    }

    private static final long DEFAULT_TIME_OUT = TimeUnit.SECONDS.toMillis(10);
    private final AtomicBoolean finish = new AtomicBoolean();

    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public void cancel() {
        handler.removeMessages(0);
        finish.compareAndSet(false, true);
    }

    public boolean execute() {
        return execute(DEFAULT_TIME_OUT);
    }

    /**
     * Returns true when run succeeds; the outcome then comes later from setResult or the timeout.
     * A run that returns false or throws cancels the timeout and posts a failure with a null
     * result.
     */
    public boolean execute(long duration) {
        handler.sendEmptyMessageDelayed(0, duration);

        try {
            if (!run()) {
                throw new RuntimeException();
            }

            return true;
        } catch (Exception ignored) {
            handler.removeMessages(0);

            if (finish.compareAndSet(false, true)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        postResult(false, null);
                    }
                });
            }
        }

        return false;
    }

    protected boolean run() {
        return true;
    }

    protected void onTimeOut() {
    }

    @Override
    public boolean handleMessage(Message message) {
        if (finish.compareAndSet(false, true)) {
            onTimeOut();
            postResult(true, null);
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    public void setResult(Object object) {
        handler.removeMessages(0);

        if (finish.compareAndSet(false, true)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A value of the wrong type fails when passed to the subclass's postResult,
                    // which is then called again with null.
                    try {
                        postResult(false, (T) object);
                    } catch (ClassCastException e) {
                        postResult(false, null);
                    }
                }
            });
        }
    }

    public abstract void postResult(boolean isTimeOut, T result);
}
