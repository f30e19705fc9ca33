package com.ss.android.lark.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Actions shown on the right of a title bar. Each action makes its own view, and a tap on that
 * view calls performAction.
 */
public interface IActionTitlebar {

    interface Action {
        /** Builds the view the title bar shows for this action. */
        View createView(Context context);

        /** Called when the action's view is tapped; the actions below do nothing by default. */
        void performAction(View view);
    }

    /** A text button; the color is a color resource, the size in sp. */
    abstract class TextAction implements Action {
        private static final int DEFAULT_TEXT_SIZE_SP = 16;
        private final String text;
        private final int colorRes;
        private final int textSizeSp;
        private TextView textView;
        private Integer textColor;

        public TextAction(String text) {
            this(text, 0, DEFAULT_TEXT_SIZE_SP);
        }

        public TextAction(String text, int colorRes) {
            this(text, colorRes, DEFAULT_TEXT_SIZE_SP);
        }

        public TextAction(String text, int colorRes, int textSizeSp) {
            this.text = text;
            this.colorRes = colorRes;
            this.textSizeSp = textSizeSp;
        }

        @Override
        public View createView(Context context) {
            textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            if (textColor != null) {
                textView.setTextColor(textColor);
            } else if (colorRes != 0) {
                textView.setTextColor(ContextCompat.getColor(context, colorRes));
            }
            return textView;
        }

        /** Sets a color value (not a resource), now if the view exists and on any view made later. */
        public void updateTextColor(int color) {
            textColor = color;
            if (textView != null) {
                textView.setTextColor(color);
            }
        }

        @Override
        public void performAction(View view) {
        }
    }

    /** An icon button; the icon is tinted with a color resource. */
    abstract class ImageAction implements Action {
        private int resId;
        private final int tintColorRes;
        private ImageView imageView;

        public ImageAction(int resId, int tintColorRes) {
            this.resId = resId;
            this.tintColorRes = tintColorRes;
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setImageResource(resId);
            if (tintColorRes != 0) {
                imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, tintColorRes)));
            }
            return imageView;
        }

        /** Changes the icon, on the shown view too. */
        public void setResId(int resId) {
            this.resId = resId;
            if (imageView != null) {
                imageView.setImageResource(resId);
            }
        }

        @Override
        public void performAction(View view) {
        }
    }

    /** An icon button showing the given drawable as it is. */
    abstract class DefaultAction implements Action {
        private final Drawable drawable;

        public DefaultAction(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public View createView(Context context) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(drawable);
            return imageView;
        }

        @Override
        public void performAction(View view) {
        }
    }

    /** Shows a view the caller made. */
    abstract class ViewAction implements Action {
        private final View view;

        public ViewAction(View view) {
            this.view = view;
        }

        @Override
        public View createView(Context context) {
            return view;
        }

        @Override
        public void performAction(View view) {
        }
    }
}
