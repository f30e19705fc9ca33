package com.bytedance.ee.bear.widgets.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A panel's header with a close button; its listener hears the close. */
public class CommonActionPanelLayout extends FrameLayout {
    private OnActionListener listener;

    public CommonActionPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setId(android.R.id.closeButton);
        close.setPadding(32, 16, 32, 16);
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClick();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onCloseClick();
    }

    public static class SimpleActionListener implements OnActionListener {
        @Override
        public void onCloseClick() {
        }
    }
}
