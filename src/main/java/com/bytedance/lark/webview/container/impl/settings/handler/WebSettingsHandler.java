package com.bytedance.lark.webview.container.impl.settings.handler;

import com.ss.android.lark.featuregating.FeatureGatingModule;

/** The web container's settings, read once when the container class loads. */
public final class WebSettingsHandler {
    private static volatile long loadTimeoutMs = 15000L;
    private static volatile boolean initialized;

    private WebSettingsHandler() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.load_timeout.long")) {
            loadTimeoutMs = 30000L;
        }
    }

    /** How long a page may load before the container shows its error page. */
    public static long getLoadTimeoutMs() {
        return loadTimeoutMs;
    }
}
