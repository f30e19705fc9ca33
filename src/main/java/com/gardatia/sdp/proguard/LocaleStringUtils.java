package com.gardatia.sdp.proguard;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Strings in a chosen language, and the device's language tag for the controller.
 */
public final class LocaleStringUtils {
    public static String getString(Context context, int resId, String language, String country) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language, country));
        return context.createConfigurationContext(configuration).getString(resId);
    }

    /**
     * Such as "zh_CN".
     */
    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }
}
