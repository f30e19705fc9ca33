package com.ss.android.lark.openapi.move;

/** The name the container's bridge has in the page. */
public class JsBridgeInjector {
    public static final String BRIDGE_NAME = "larkOpenApi";

    public String getBridgeName() {
        return BRIDGE_NAME;
    }

    /** A new page starts; the bridge stays on the web view, so there is nothing to inject again. */
    public void reset() {
    }
}
