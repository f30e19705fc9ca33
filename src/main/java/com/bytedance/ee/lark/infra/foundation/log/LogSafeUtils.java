package com.bytedance.ee.lark.infra.foundation.log;

import com.ss.android.lark.utils.UrlMaskUtils;

/** Values made safe for logs. */
public final class LogSafeUtils {
    private LogSafeUtils() {
    }

    public static String maskUrl(String url) {
        return UrlMaskUtils.INSTANCE.mask(url);
    }
}
