package com.bytedance.ee.larkwebview.bridge;

/** Handles the page's calls of one name; a disabled handler is answered for, not called. */
public interface BridgeHandler<P, V> {
    default boolean isEnabled() {
        return true;
    }

    void handle(P data, BridgeCallback callback, String callbackName, V view);
}
