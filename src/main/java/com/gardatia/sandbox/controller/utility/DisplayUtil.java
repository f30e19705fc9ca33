package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dpToPx(context.getResources(), dp) + 0.5f);
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
