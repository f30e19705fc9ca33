package com.norriren.component.universe_design.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Short messages shown as system toasts, with an optional icon in front of the text. show() shows
 * one at once; makeToast() and the Builder return a {@link LoadingToast} to show and cancel later.
 */
public final class UDToast {

    static final long DEFAULT_DURATION = 2000L;

    private UDToast() {
    }

    public static void show(Context context, CharSequence text) {
        makeToast(context, text).show();
    }

    public static void show(Context context, int textRes) {
        show(context, context.getText(textRes));
    }

    public static void show(Context context, CharSequence text, int iconRes) {
        new Builder(context).setText(text).setIcon(iconRes).build().show();
    }

    public static void show(Context context, int textRes, int iconRes) {
        show(context, context.getText(textRes), iconRes);
    }

    public static LoadingToast makeToast(Context context, CharSequence text) {
        return new Builder(context).setText(text).build();
    }

    public static LoadingToast makeToast(Context context, int textRes, int iconRes) {
        return new Builder(context).setText(context.getText(textRes)).setIcon(iconRes).build();
    }

    public static Builder build(Context context) {
        return new Builder(context);
    }

    /**
     * Called once each time a shown toast goes away, by timing out or by cancel().
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnActionListener {
        void onActionClick();
    }

    public static class Builder {
        private final Context context;
        private CharSequence text;
        private Drawable icon;
        private long duration = DEFAULT_DURATION;
        private CharSequence actionText;
        private OnActionListener actionListener;
        private OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder text(CharSequence text) {
            return setText(text);
        }

        /**
         * How long the toast stays, in milliseconds.
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder duration(long duration) {
            return setDuration(duration);
        }

        public Builder setIcon(int iconRes) {
            return setIcon(ContextCompat.getDrawable(context, iconRes));
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Shows the action's text after the message, with the listener on it. A system toast
         * window takes no touches, so on a device a tap seldom reaches it.
         */
        public Builder setAction(String actionText, OnActionListener listener) {
            this.actionText = actionText;
            this.actionListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public LoadingToast build() {
            return new LoadingToast(context, text, icon, actionText, actionListener, duration, dismissListener);
        }

        public LoadingToast create() {
            return build();
        }
    }
}
