package com.bytedance.lark.webview.container.impl.utils;

import com.ss.android.lark.openapi.move.AbstractInjectJSApiHandler;

import java.util.concurrent.ConcurrentHashMap;

/** JS APIs every container page gets, by name; dropped when a page's view goes. */
public final class GlobalJsApiRegistry {
    public static final GlobalJsApiRegistry INSTANCE = new GlobalJsApiRegistry();
    private final ConcurrentHashMap<String, AbstractInjectJSApiHandler> handlers = new ConcurrentHashMap<>();

    private GlobalJsApiRegistry() {
    }

    /** Readies the registry for a page: no module registers global APIs in this app. */
    public void init() {
    }

    @SuppressWarnings("rawtypes")
    public ConcurrentHashMap getHandlers() {
        return handlers;
    }

    public void clear() {
        handlers.clear();
    }
}
