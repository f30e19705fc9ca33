// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the
// bridge calls that wait for a page the bridge opened, kept by key until that page answers.
package com.android.ttcjpaysdk.base.h5.bridge;

import com.bytedance.sdk.bridge.model.IBridgeContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BridgeContextHolder {
    public static final BridgeContextHolder INSTANCE = new BridgeContextHolder();

    private final Map<String, IBridgeContext> contexts = new ConcurrentHashMap<>();

    public void put(String key, IBridgeContext context) {
        contexts.put(key, context);
    }
}
