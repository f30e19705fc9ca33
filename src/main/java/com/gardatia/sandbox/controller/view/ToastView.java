/*
 * Builds a toast-like view in code: a vertical, full-size LinearLayout with a rounded, translucent
 * grey background and one centered white TextView with a soft shadow. All sizes pass through
 * dip2px, so the padding and the corner radius scale with screen density. The constructor calls
 * init once to assemble everything.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.covode.number.Covode;

public class ToastView extends LinearLayout
{
    static
    {
        Covode.recordClassIndex(191537);
    }

    public ToastView(Context context)
    {
        super(context);
        init(context);
    }
    
    /**
     * Converts dp to pixels, adding 0.5 before the int cast to round to nearest; e.g. 25dp at
     * density 2.75 gives 68.75 + 0.5 = 69.25, so 69 px.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static Drawable generateBackground(Context context) {
        // The orientation has no effect, because setColor fills the shape with one solid color
        // instead of a gradient.
        GradientDrawable xmlDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        xmlDrawable.setColor(Color.parseColor("#ee646465"));
        xmlDrawable.setCornerRadius(ToastView.dip2px(context, 25));
        return xmlDrawable;
    }
    
    private void init(Context context)
    {
        LinearLayout.LayoutParams param = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                       LinearLayout.LayoutParams.MATCH_PARENT);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(ToastView.dip2px(context, 25),
                   ToastView.dip2px(context, 13),
                   ToastView.dip2px(context, 25),
                   ToastView.dip2px(context, 13));
        // setBackground exists only from API 16, so older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(generateBackground(context));
        } else {
            setBackgroundDrawable(generateBackground(context));
        }
        setLayoutParams(param);
        TextView tv = new TextView(context);
        // A fixed id of 1 lets code holding this view find the message TextView with
        // findViewById(1) to set its text.
        tv.setId(1);
        LinearLayout.LayoutParams mTextViewParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                     LinearLayout.LayoutParams.WRAP_CONTENT);
        mTextViewParams.weight = 1.0f;
        mTextViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(mTextViewParams);
        tv.setShadowLayer(2.75f, 0, 0, Color.parseColor("#BB000000"));
        tv.setTextColor(Color.parseColor("#ffffffff"));
        tv.setTextSize(14.0f);
        addView(tv);
    }
}
