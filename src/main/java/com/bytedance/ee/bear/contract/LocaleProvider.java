package com.bytedance.ee.bear.contract;

import com.ss.android.lark.passportc.api.UserSessions;

import java.util.Locale;

/** The locale the app shows its texts in, and whose texts they are: the foreground user's. */
public interface LocaleProvider {
    Locale getLocale();

    default String getCurrentUserId() {
        return UserSessions.getDefaultSession().getUserId();
    }
}
