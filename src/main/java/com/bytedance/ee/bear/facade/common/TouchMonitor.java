package com.bytedance.ee.bear.facade.common;

import android.view.MotionEvent;

/** A layout whose listeners see each touch as it starts and may take the gesture. */
public interface TouchMonitor {
    void addTouchListener(TouchStartListener listener);

    void removeTouchListener(TouchStartListener listener);

    interface TouchStartListener {
        /** True takes the gesture from the layout's children. */
        boolean onTouchStartIntercept(MotionEvent event);
    }
}
