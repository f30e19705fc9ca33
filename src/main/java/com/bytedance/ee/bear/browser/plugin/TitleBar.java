package com.bytedance.ee.bear.browser.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** The page's title bar; its listeners hear when it shows or hides. */
public class TitleBar extends LinearLayout {
    public interface TitleBarListener {
        void onTitleBarStateChanged(TitleBarState state);
    }

    private final List<TitleBarListener> listeners = new ArrayList<>();
    private TitleBarState state = TitleBarState.SHOWN;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(TitleBarListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TitleBarListener listener) {
        listeners.remove(listener);
    }

    public TitleBarState getState() {
        return state;
    }

    public void setState(TitleBarState newState) {
        setVisibility(newState == TitleBarState.SHOWN ? View.VISIBLE : View.GONE);
        if (state != newState) {
            state = newState;
            for (TitleBarListener listener : new ArrayList<>(listeners)) {
                listener.onTitleBarStateChanged(newState);
            }
        }
    }
}
