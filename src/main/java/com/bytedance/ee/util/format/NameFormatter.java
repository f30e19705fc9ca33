package com.bytedance.ee.util.format;

import android.text.TextUtils;

import java.util.Locale;

/** Picks the name to show a person by: the display name, else the one for the locale. */
public final class NameFormatter {
    private NameFormatter() {
    }

    public static String format(Locale locale, String displayName, String name, String enName) {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        boolean english = locale == null || Locale.ENGLISH.getLanguage().equals(locale.getLanguage());
        if (english && !TextUtils.isEmpty(enName)) {
            return enName;
        }
        return !TextUtils.isEmpty(name) ? name : (enName == null ? "" : enName);
    }
}
