// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): one call from a page, answered once.
package com.bytedance.sdk.bridge.model;

import android.app.Activity;

public interface IBridgeContext {
    Activity getActivity();

    void callback(BridgeResult result);
}
