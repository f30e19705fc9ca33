package com.ss.android.lark.chat.utils;

import android.text.TextUtils;

import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.Locale;

/** The name shown for a chatter. */
public final class ChatterNameUtils {
    private ChatterNameUtils() {
    }

    /**
     * The chatter's name by the rule (a chatter here has no alias or nickname, so its name); with
     * useLocale, its English name in an English locale when it has one.
     */
    public static String getDisplayName(Chatter chatter, ChatterNameDisplayRule rule, boolean useLocale) {
        if (useLocale && !TextUtils.isEmpty(chatter.getEnName())
                && Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            return chatter.getEnName();
        }
        return TextUtils.isEmpty(chatter.getName()) ? chatter.getEnName() : chatter.getName();
    }
}
