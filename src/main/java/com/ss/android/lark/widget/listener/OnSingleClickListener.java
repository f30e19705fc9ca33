package com.ss.android.lark.widget.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per interval: clicks that come sooner than
 * delayMil after the last accepted one are dropped, so a double tap does not open a page twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long DEFAULT_DELAY_MIL = 500;
    private final long delayMil;
    private long lastClickTime;

    public OnSingleClickListener() {
        this(DEFAULT_DELAY_MIL);
    }

    public OnSingleClickListener(long delayMil) {
        this.delayMil = delayMil;
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < delayMil) {
            return;
        }
        lastClickTime = now;
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}
