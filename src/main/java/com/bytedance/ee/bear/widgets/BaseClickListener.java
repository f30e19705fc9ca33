package com.bytedance.ee.bear.widgets;

import android.os.SystemClock;
import android.view.View;

/** A click listener that takes one click per half second, so a double tap acts once. */
public abstract class BaseClickListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= 500) {
            lastClick = now;
            onViewClicked(view);
        }
    }

    protected abstract void onViewClicked(View view);
}
