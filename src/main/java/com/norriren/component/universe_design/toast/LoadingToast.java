package com.norriren.component.universe_design.toast;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ss.android.lark.kacrc.R;

/**
 * A toast built by {@link UDToast}: show() puts it on screen for its duration, cancel() takes it
 * away early. A system toast lasts at most LONG_DURATION, so a longer one, such as a loading
 * toast that stays until cancelled, is shown again each time the last one ends.
 */
public class LoadingToast implements ToastHandle {

    private static final long LONG_DURATION = 3500L;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final CharSequence text;
    private final Drawable icon;
    private final CharSequence actionText;
    private final UDToast.OnActionListener actionListener;
    private final long duration;
    private final UDToast.OnDismissListener dismissListener;
    private final Runnable tick = this::onTick;
    private Toast toast;
    private long shownAt;
    private boolean showing;

    LoadingToast(Context context, CharSequence text, Drawable icon, CharSequence actionText,
                 UDToast.OnActionListener actionListener, long duration, UDToast.OnDismissListener dismissListener) {
        this.context = context.getApplicationContext();
        this.text = text;
        this.icon = icon;
        this.actionText = actionText;
        this.actionListener = actionListener;
        this.duration = duration;
        this.dismissListener = dismissListener;
    }

    public void show() {
        HANDLER.removeCallbacks(tick);
        if (toast != null) {
            toast.cancel();
        }
        showing = true;
        shownAt = SystemClock.uptimeMillis();
        if (icon instanceof Animatable) {
            ((Animatable) icon).start();
        }
        showToast(duration);
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        dismiss();
    }

    public boolean isShowing() {
        return showing;
    }

    private void onTick() {
        long left = duration - (SystemClock.uptimeMillis() - shownAt);
        if (left <= 0) {
            toast = null;
            dismiss();
        } else {
            showToast(left);
        }
    }

    private void showToast(long left) {
        toast = Toast.makeText(context, text, left > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(createView());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        HANDLER.postDelayed(tick, Math.min(left, LONG_DURATION));
    }

    private void dismiss() {
        HANDLER.removeCallbacks(tick);
        if (icon instanceof Animatable) {
            ((Animatable) icon).stop();
        }
        if (showing) {
            showing = false;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    private View createView() {
        int padding = dp(12);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(16), padding, dp(16), padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(ContextCompat.getColor(context, R.color.shared_ui_toast_bg));
        layout.setBackground(background);
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(20), dp(20));
            params.setMarginEnd(dp(8));
            layout.addView(iconView, params);
        }
        layout.addView(createText(text, R.color.shared_ui_toast_text));
        if (actionText != null) {
            TextView action = createText(actionText, R.color.shared_ui_primary);
            action.setPaddingRelative(dp(12), 0, 0, 0);
            action.setOnClickListener(v -> actionListener.onActionClick());
            layout.addView(action);
        }
        return layout;
    }

    private TextView createText(CharSequence value, int colorRes) {
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        return textView;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
