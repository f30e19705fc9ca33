package com.bytedance.ee.larkwebview.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The services a LarkWebView offers its container (scrolling, page state and the like), one
 * implementation per service type.
 */
public class LarkWebViewServiceManager {
    private final Map<Class<?>, Object> services = new HashMap<>();

    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    /** The registered implementation of type, or null. */
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
