package com.bytedance.ee.bear.i18n;

import android.content.Context;

/** Fills a text's named placeholder ("{{key}}") with a value. */
public final class I18nFormatter {
    private I18nFormatter() {
    }

    public static String format(Context context, int textRes, String key, String value) {
        return context.getString(textRes).replace("{{" + key + "}}", value == null ? "" : value);
    }
}
