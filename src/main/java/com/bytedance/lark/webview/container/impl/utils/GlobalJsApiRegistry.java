package com.bytedance.lark.webview.container.impl.utils;

import com.ss.android.lark.openapi.move.AbstractInjectJSApiHandler;

import java.util.concurrent.ConcurrentHashMap;

/** JS APIs every container page gets, registered by other modules while a page opens. */
public final class GlobalJsApiRegistry {
    public static final GlobalJsApiRegistry INSTANCE = new GlobalJsApiRegistry();
    private final ConcurrentHashMap<String, AbstractInjectJSApiHandler> handlers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Factory> factories = new ConcurrentHashMap<>();

    private GlobalJsApiRegistry() {
    }

    public void register(String name, Factory factory) {
        factories.put(name, factory);
    }

    /** Makes this page's handlers. */
    public void init() {
        for (java.util.Map.Entry<String, Factory> entry : factories.entrySet()) {
            handlers.put(entry.getKey(), entry.getValue().create());
        }
    }

    @SuppressWarnings("rawtypes")
    public ConcurrentHashMap getHandlers() {
        return handlers;
    }

    public void clear() {
        handlers.clear();
    }

    public interface Factory {
        AbstractInjectJSApiHandler create();
    }
}
