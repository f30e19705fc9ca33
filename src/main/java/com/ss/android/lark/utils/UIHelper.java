package com.ss.android.lark.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resource look-ups against the application context, and the mustache format of the app's
 * strings: each {{key}} in a string is replaced by its value; {{APP_DISPLAY_NAME}} defaults to the
 * app's name.
 */
public final class UIHelper {
    private static final Pattern MUSTACHE = Pattern.compile("\\{\\{\\s*([A-Za-z0-9_]+)\\s*\\}\\}");
    private static final String APP_DISPLAY_NAME = "APP_DISPLAY_NAME";

    private UIHelper() {
    }

    private static Context context() {
        return LarkContext.getApplication();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    public static String getQuantityString(int resId, int quantity) {
        return context().getResources().getQuantityString(resId, quantity, quantity);
    }

    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context().getResources().getDisplayMetrics()));
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static String getAppName() {
        Context context = context();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String mustacheFormat(int resId) {
        return mustacheFormat(resId, Collections.<String, String>emptyMap());
    }

    public static String mustacheFormat(int resId, String key, String value) {
        return mustacheFormat(resId, Collections.singletonMap(key, value));
    }

    public static String mustacheFormat(int resId, Map<String, String> values) {
        Map<String, String> all = new HashMap<>(values);
        if (!all.containsKey(APP_DISPLAY_NAME)) {
            all.put(APP_DISPLAY_NAME, getAppName());
        }
        Matcher matcher = MUSTACHE.matcher(getString(resId));
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            // A key with no value keeps its placeholder as it is.
            String value = all.containsKey(matcher.group(1)) ? String.valueOf(all.get(matcher.group(1))) : matcher.group();
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
