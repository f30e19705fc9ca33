package com.gardatia.sandbox.controller.utility;

import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtil {

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
