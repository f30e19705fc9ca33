package com.gardatia.sandbox.app.applock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatia.sandbox.app.applock.common.AppLockUtils;
import com.ss.android.lark.kacrc.R;

/**
 * A confirm box built in code: an optional title, a message and cancel / confirm buttons. The
 * caller places createView() in its own layout, then calls showDialog().
 */
public class CommonDialog {
    private final Builder builder;
    private View view;

    private CommonDialog(Builder builder) {
        this.builder = builder;
    }

    public View createView() {
        Context context = builder.context;
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(context, 8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        if (builder.titleShow) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextColor(Color.BLACK);
            title.setTextSize(17);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        TextView message = new TextView(context);
        message.setText(builder.message);
        message.setTextColor(builder.messageColor);
        message.setTextSize(15);
        message.setPadding(0, dp(context, 12), 0, dp(context, 12));
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (builder.negativeShow) {
            buttons.addView(button(context, R.string.appLock_cancel, Color.GRAY, builder.negativeListener));
        }
        if (builder.positiveShow) {
            buttons.addView(button(context, R.string.appLock_confirm, 0xff4ea1ff, builder.positiveListener));
        }
        root.addView(buttons);
        root.setVisibility(View.GONE);
        view = root;
        return root;
    }

    public void showDialog() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private static TextView button(Context context, int text, int color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(AppLockUtils.getResString(context, text));
        button.setTextColor(color);
        button.setTextSize(15);
        int pad = dp(context, 12);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private int messageColor = Color.DKGRAY;
        private boolean titleShow;
        private boolean positiveShow;
        private boolean negativeShow;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleShow(boolean show) {
            this.titleShow = show;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageTextColor(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setPositiveBtnShow(boolean show) {
            this.positiveShow = show;
            return this;
        }

        public Builder setNegativeBtnShow(boolean show) {
            this.negativeShow = show;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public CommonDialog create() {
            return new CommonDialog(this);
        }
    }
}
