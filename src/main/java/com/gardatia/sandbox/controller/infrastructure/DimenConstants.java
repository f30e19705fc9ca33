/*
 * Computes an icon size in pixels from the screen density. A dp width is chosen by densityDpi,
 * multiplied by density and truncated to int. Both public methods use the same thresholds and
 * differ only in taking a Context or a DisplayMetrics and in their log text.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.content.Context;
import android.util.DisplayMetrics;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

public class DimenConstants {
    static {
        Covode.recordClassIndex(191248);
    }

    public static int getAppIconSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        UUSandboxLog.a("Dimens", "getAppIconSize(): density:" + density);
        int mMaxWidth = 48;

        // densityDpi of 720 or more uses 72dp, 600 to 719 uses 64dp, and lower uses 48dp; for
        // example densityDpi 480 with density 3.0 gives 48 × 3.0 = 144 px.
        if(dm.densityDpi >= 720) {
            mMaxWidth = 72;
            UUSandboxLog.a("Dimens", "getAppIconSize(): mMaxWidth720:" + ((int)(mMaxWidth*density)));
        } else if(dm.densityDpi >= DisplayMetrics.DENSITY_600){
            mMaxWidth = 64;
            UUSandboxLog.a("Dimens", "getAppIconSize(): mMaxWidth600:" + ((int)(mMaxWidth*density)));
        } else {
            UUSandboxLog.a("Dimens", "getAppIconSize(): mMaxWidth:" + ((int)(mMaxWidth*density)));
        }

        return  (int)(mMaxWidth*density);
    }

    public static int getSIconWidth(DisplayMetrics dm) {
        int mMaxWidth = 48;
        if(dm.densityDpi >= 720) {
            mMaxWidth = 72;
            UUSandboxLog.a("Dimens", "getSIconWidth(): sIconWidth720:" + ((int)(mMaxWidth*dm.density)));
        } else if(dm.densityDpi >= DisplayMetrics.DENSITY_600){
            mMaxWidth = 64;
            UUSandboxLog.a("Dimens", "getSIconWidth(): sIconWidth600:" + ((int)(mMaxWidth*dm.density)));
        } else {
            UUSandboxLog.a("Dimens", "getSIconWidth(): sIconWidth:" + ((int)(mMaxWidth*dm.density)));
        }
        return  (int)(mMaxWidth*dm.density);
    }

    /**
     * Empty nested holders with only a static initializer.
     */
    public static class DimenConstantssw720dp {
        static {
            Covode.recordClassIndex(191250);
        }
    }
    public static class DimenConstantssw600dp {
        static {
            Covode.recordClassIndex(191249);
        }
    }

}
