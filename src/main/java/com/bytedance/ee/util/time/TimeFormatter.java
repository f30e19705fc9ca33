package com.bytedance.ee.util.time;

import android.content.Context;
import android.text.format.DateUtils;

public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** A time in ms as the locale writes a date with its time of day. */
    public static String formatTime(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE);
    }
}
