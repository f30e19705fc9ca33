package com.ss.android.lark.openapi.move;

/** The name the container's bridge has in the page, and whether it was announced to the page yet. */
public class JsBridgeInjector {
    public static final String BRIDGE_NAME = "larkOpenApi";
    private boolean injected;

    public String getBridgeName() {
        return BRIDGE_NAME;
    }

    /** A new page starts: the bridge is announced to it again. */
    public void reset() {
        injected = false;
    }

    public boolean isInjected() {
        return injected;
    }

    public void setInjected() {
        injected = true;
    }
}
