/*
 * Small UI helpers that build a Notification across API levels and treat a device as a pad by its
 * screen size class.
 */
package com.welnetra.net.sdk.utils;

import android.app.Notification;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.bytedance.covode.number.Covode;

public class UiUtil {

    static {
        Covode.recordClassIndex(64051);
    }

    public static Notification getNotification(Notification.Builder builder) {
        // build() exists from API 16 on; older releases only offer getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        }

        return builder.getNotification();
    }

    public static boolean isPad(Context context) {

        try {
            // The size bits are ordered values, so both LARGE and XLARGE count as a pad; a null
            // context throws and gives false.
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
