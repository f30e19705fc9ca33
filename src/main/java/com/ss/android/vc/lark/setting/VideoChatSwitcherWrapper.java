/*
 * Passes touches through to its children unchanged, but first notifies an optional TouchListener
 * whenever a touch begins, even when a child goes on to consume the event.
 */
package com.ss.android.vc.lark.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bytedance.covode.number.Covode;

public class VideoChatSwitcherWrapper extends FrameLayout {
    private TouchListener touchListener;

    static {
        Covode.recordClassIndex(170897);
    }

    public VideoChatSwitcherWrapper(Context context) {
        super(context);
    }

    public VideoChatSwitcherWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoChatSwitcherWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Compares the raw getAction value, so only a first-finger ACTION_DOWN matches. Other
        // actions fall through with no callback.
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null){
                    touchListener.onTouch();
                }
        }
        // Always delegates, so the wrapper itself never changes how touches are dispatched.
        return super.dispatchTouchEvent(ev);
    }

    public void setListener(TouchListener listener){
        touchListener = listener;
    }

    interface TouchListener{
        void onTouch();
    }
}
