package com.ss.android.lark.utils;

import java.lang.reflect.Method;

/**
 * Finds the implementation of a module's API through the service loader, which reads the
 * interface-to-implementation table of the build (ClaymoreHelper).
 */
public final class ApiUtils {
    // Loaded by name: the loader sits with the outside-code stand-ins, built beside this class.
    private static final String LOADER = "com.bytedance.i18n.claymore.ClaymoreServiceLoader";

    private ApiUtils() {
    }

    /** The first registered implementation of the API. */
    @SuppressWarnings("unchecked")
    public static <T> T getApi(Class<T> api) {
        try {
            Method loadFirst = Class.forName(LOADER).getMethod("loadFirst", Class.class);
            return (T) loadFirst.invoke(null, api);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no implementation of " + api.getName(), e);
        }
    }

    /** Receives a module loaded asynchronously. */
    public interface LoadCallback {
        void consume(Object module);
    }
}
