// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): its string check.
package com.bytedance.sdk.bridge.js.util;

public final class BridgeStringUtils {
    private BridgeStringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
