package com.bytedance.ee.bear.contract;

import java.util.Locale;

/** The locale the app shows its texts in. */
public interface LocaleProvider {
    Locale getLocale();
}
