package com.ss.android.lark.browser.biz.webapp;

import com.ss.android.lark.openapi.move.IWebContainerContract;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Web app delegates made ahead of their page (preload), by url; dropped when a page closes. */
public final class WebDelegateCache {
    private static final Map<String, IWebContainerContract.IWebContainerView.IBizViewDelegate> CACHE =
            new ConcurrentHashMap<>();

    private WebDelegateCache() {
    }

    public static void clear() {
        CACHE.clear();
    }
}
