package com.ss.android.lark.utils;

import com.bytedance.i18n.claymore.ClaymoreServiceLoader;

/** Finds the implementation of a module's API through the service loader. */
public final class ApiUtils {
    private ApiUtils() {
    }

    /** The first registered implementation of the API, or null when none is registered. */
    public static <T> T getApi(Class<T> api) {
        return ClaymoreServiceLoader.loadFirst(api);
    }

    /** Receives a module loaded asynchronously. */
    public interface LoadCallback {
        void consume(Object module);
    }
}
