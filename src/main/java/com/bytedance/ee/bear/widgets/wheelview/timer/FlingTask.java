/*
 * Timer step that decays a fling. Each run moves the wheel's total scroll offset by a hundredth of
 * the current velocity, bounces at the ends when the wheel does not loop, and lowers the velocity
 * by the wheel's resistance. It then posts message 1000 so the wheel's handler redraws. Once the
 * velocity's magnitude is 20 or below, it stops the fling and posts message 2000.
 */
package com.bytedance.ee.bear.widgets.wheelview.timer;

import android.os.Process;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.widgets.wheelview.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    private float currentVelocity;
    private final WheelView wheelView;
    private final float velocity;

    static {
        Covode.recordClassIndex(29189);
    }

    public FlingTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.velocity = velocity;
        // Sentinel meaning the start velocity has not been clamped yet; the first run replaces it.
        this.currentVelocity = 2.14748365E9f;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(5);
        // The sentinel value means the start velocity has not been clamped yet
        if (this.currentVelocity == 2.14748365E9f) {
            // The start velocity is clamped to plus or minus 2000, so 3500 becomes 2000 and a step
            // is never more than 20.
            if (Math.abs(this.velocity) > 2000.0f) {
                this.currentVelocity = this.velocity > 0.0f ? 2000.0f : -2000.0f;
            } else {
                this.currentVelocity = this.velocity;
            }
        }
        if (!(Math.abs(this.currentVelocity) >= 0.0f && Math.abs(this.currentVelocity) <= 20.0f)) {
            // Truncation to int means a velocity of 150 gives a step of 1. Magnitudes from 20 to
            // 99 give a step of 0, so the wheel holds still while resistance keeps draining the
            // velocity.
            int step = (int) (this.currentVelocity / 100.0f);
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - ((float) step));
            if (!this.wheelView.isLoop()) {
                // Bounce back when scrolling past the first or last item
                float itemHeight = this.wheelView.getItemHeight();
                // The bounds are offsets relative to the initial position. With initPosition 2, 10
                // items and itemHeight 50, min is -100 and max is 350.
                float minScrollY = ((float) (-this.wheelView.getInitPosition())) * itemHeight;
                float maxScrollY = ((float) ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition())) * itemHeight;
                // Within a quarter item of an end, that bound becomes the offset from before this
                // step, so the check below snaps back to it.
                if (this.wheelView.getTotalScrollY() - (0.25f * itemHeight) < minScrollY) {
                    minScrollY = this.wheelView.getTotalScrollY() + ((float) step);
                } else if (this.wheelView.getTotalScrollY() + (0.25f * itemHeight) > maxScrollY) {
                    maxScrollY = this.wheelView.getTotalScrollY() + ((float) step);
                }
                if (this.wheelView.getTotalScrollY() <= minScrollY) {
                    // A velocity of 40 truncates to a step of 0, so the wheel rests on the bound
                    // until resistance brings it under the stop threshold.
                    this.currentVelocity = 40.0f;
                    this.wheelView.setTotalScrollY((int) minScrollY);
                } else if (this.wheelView.getTotalScrollY() >= maxScrollY) {
                    this.wheelView.setTotalScrollY((int) maxScrollY);
                    this.currentVelocity = -40.0f;
                }
            }
            // Resistance moves the velocity toward zero from either sign.
            if (this.currentVelocity < 0.0f) {
                this.currentVelocity = this.currentVelocity + this.wheelView.getResistance();
            } else {
                this.currentVelocity = this.currentVelocity - this.wheelView.getResistance();
            }
            this.wheelView.getHandler().sendEmptyMessage(1000);
            return;
        }
        this.wheelView.stopFling();
        this.wheelView.getHandler().sendEmptyMessage(2000);
    }
}
