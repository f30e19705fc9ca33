/*
 * Turns a fling gesture into wheel scrolling by passing only the vertical velocity to the wheel's
 * scrollBy, and always reports the fling as consumed.
 */
package com.bytedance.ee.bear.widgets.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.widgets.wheelview.view.WheelView;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    static {
        Covode.recordClassIndex(29187);
    }

    public WheelGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // Both motion events and the horizontal velocity are ignored, so the wheel only ever moves
        // vertically.
        this.wheelView.scrollBy(velocityY);
        return true;
    }
}
