/*
 * Base click listener that drops clicks while a static flag shared by every instance is false, so
 * of several rapid clicks only the first runs onDebouncedClick.
 */
package com.ss.android.bytedcert;

import android.view.View;

import com.bytedance.covode.number.Covode;

public abstract class DebouncedClickListener implements View.OnClickListener {
    static {
        Covode.recordClassIndex(66785);
    }

    // Shared by all instances: one accepted click blocks every listener until the delay has passed.
    static boolean enabled = true;
    private static final Runnable resetRunnable = new Runnable() {
        static {
            Covode.recordClassIndex(66786);
        }

        public void run() {
            DebouncedClickListener.enabled = true;
        }
    };
    /**
     * Default block of 500 ms; the long constructor replaces it for that instance only.
     */
    private long delayMillis = ((long) 500);

    public abstract void onDebouncedClick(View view);

    public DebouncedClickListener() {
    }

    public DebouncedClickListener(long j) {
        this.delayMillis = j;
    }

    public final void onClick(View view) {
        if (enabled) {
            enabled = false;
            // The reset is posted on the clicked view. For a click at t=0 with the default delay,
            // clicks on any listener are ignored until about t=500 ms.
            view.postDelayed(resetRunnable, this.delayMillis);
            onDebouncedClick(view);
        }
    }
}
