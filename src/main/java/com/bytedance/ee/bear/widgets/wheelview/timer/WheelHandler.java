/*
 * Applies wheel updates on the handler's thread, chosen by message code. Code 1000 redraws the
 * wheel, 2000 starts a smooth scroll in FLING mode, and 3000 reports the selected item. Any other
 * code is ignored.
 */
package com.bytedance.ee.bear.widgets.wheelview.timer;

import android.os.Handler;
import android.os.Message;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.widgets.wheelview.view.WheelView;

public final class WheelHandler extends Handler {
    private final WheelView wheelView;

    static {
        Covode.recordClassIndex(29190);
    }

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1000) {
            if (i != 2000) {
                if (i == 3000) {
                    this.wheelView.onItemSelected();
                    return;
                }
                return;
            }
            this.wheelView.smoothScroll(WheelView.ACTION.FLING);
            return;
        }
        this.wheelView.invalidate();
    }
}
