/*
 * Builds the fallback toast view: a vertical LinearLayout with a rounded, filled background and
 * one centered TextView. The TextView gets id 1 so CustomToast.createView can find it and set the
 * message.
 */
package com.android.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToastLayout extends LinearLayout {

    public ToastLayout(Context paramContext) {
        super(paramContext);
        setupViews(paramContext);
    }

    /**
     * Same rounding as CustomToast.dpToPx, for example 25dp at density 2.0 gives 50.
     */
    public static int dpToPx(Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return (int) (0.5F + paramFloat * f);
    }

    /**
     * Solid fill with a 25dp corner radius.
     */
    public static Drawable createBackground(Context paramContext) {
        GradientDrawable localGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        localGradientDrawable.setColor(Color.parseColor(""));
        localGradientDrawable.setCornerRadius(dpToPx(paramContext, 25.0F));
        return localGradientDrawable;
    }

    private void setupViews(Context paramContext) {
        LayoutParams localLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(VERTICAL);
        // 25dp horizontal and 13dp vertical padding around the text.
        setPadding(dpToPx(paramContext, 25.0F), dpToPx(paramContext, 13.0F), dpToPx(paramContext, 25.0F), dpToPx(paramContext, 13.0F));
        // setBackground exists only from Jelly Bean, so older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(createBackground(paramContext));
        } else {
            setBackgroundDrawable(createBackground(paramContext));
        }
        setLayoutParams(localLayoutParams);
        TextView localTextView = new TextView(paramContext);
        // This id must match the findViewById(1) lookup in CustomToast.createView.
        localTextView.setId(1);
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.weight = 1.0F;
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        localTextView.setLayoutParams(textLayoutParams);
        localTextView.setShadowLayer(2.75F, 0.0F, 0.0F, Color.parseColor(""));
        localTextView.setTextColor(Color.parseColor(""));
        // The float overload of setTextSize takes scaled pixels, so the text follows the user's
        // font scale.
        localTextView.setTextSize(14.0F);
        addView(localTextView);
    }

}
