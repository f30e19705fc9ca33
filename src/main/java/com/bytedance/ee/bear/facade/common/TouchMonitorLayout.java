/*
 * Frame layout that lets listeners claim a touch gesture as it starts. On each ACTION_DOWN it asks
 * the listeners in the order they were added. The first one that returns true makes the layout
 * intercept the gesture from its children; otherwise the normal FrameLayout decision applies. The
 * listener list is created on the first add and ignores duplicates.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TouchMonitorLayout extends FrameLayout implements TouchMonitor {

    public TouchMonitorLayout(Context context) {
        super(context);
    }

    public TouchMonitorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchMonitorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private List<TouchStartListener> touchListeners;

    @Override
    public void addTouchListener(TouchStartListener listener) {
        if (touchListeners == null) {
            touchListeners = new ArrayList<>();
        }
        if (!touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    @Override
    public void removeTouchListener(TouchStartListener listener) {
        if (touchListeners != null) {
            touchListeners.remove(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event is offered, so listeners decide once per gesture. After
        // interception, the rest of the gesture goes to this layout's onTouchEvent instead of to
        // its children.
        if (touchListeners != null && (ev.getAction() == MotionEvent.ACTION_DOWN)) {
            for (TouchStartListener listener : touchListeners) {
                if (listener.onTouchStartIntercept(ev)) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
