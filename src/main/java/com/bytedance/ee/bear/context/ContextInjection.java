package com.bytedance.ee.bear.context;

import android.content.Context;

/** The injector that docs screens pass their base context through, if one is set. */
public final class ContextInjection {
    private static volatile BaseContextInjector injector;

    private ContextInjection() {
    }

    public static BaseContextInjector getInjector() {
        return injector;
    }

    static void setInjector(BaseContextInjector injector) {
        ContextInjection.injector = injector;
    }

    public interface BaseContextInjector {
        Context injectBaseContext(Context base);
    }
}
