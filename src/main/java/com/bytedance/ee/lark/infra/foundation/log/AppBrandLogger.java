package com.bytedance.ee.lark.infra.foundation.log;

import com.ss.android.lark.log.Log;

/** The open platform's (mini apps') log. */
public final class AppBrandLogger {
    private AppBrandLogger() {
    }

    public static void i(String tag, Object... messages) {
        StringBuilder line = new StringBuilder();
        for (Object message : messages) {
            line.append(message);
        }
        Log.i(tag, line.toString());
    }
}
