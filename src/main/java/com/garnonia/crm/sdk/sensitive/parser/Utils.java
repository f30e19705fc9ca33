package com.garnonia.crm.sdk.sensitive.parser;

import android.content.Context;

/** The rule parser's context, set before rules are fetched or read. */
public final class Utils {
    private static Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
