package com.ss.android.lark.widget.fontsize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A slider over the page font sizes (six steps). */
public class FontSizeSettingView extends SeekBar {
    private ChangeCallbackListener listener;

    public FontSizeSettingView(Context context) {
        this(context, null);
    }

    public FontSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(5);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setDefaultPosition(int position) {
        setProgress(position);
    }

    public void setChangeCallbackListener(ChangeCallbackListener listener) {
        this.listener = listener;
    }

    public interface ChangeCallbackListener {
        void onChanged(int position);
    }
}
