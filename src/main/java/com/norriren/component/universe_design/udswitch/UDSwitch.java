package com.norriren.component.universe_design.udswitch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The design's switch. {@link #setCheckedIgnoreEvent} changes the state without telling the
 * listener, for states that come from data rather than from the user.
 */
public class UDSwitch extends SwitchCompat {

    private OnCheckedChangeListener listener;

    public UDSwitch(Context context) {
        super(context);
    }

    public UDSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UDSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedIgnoreEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
