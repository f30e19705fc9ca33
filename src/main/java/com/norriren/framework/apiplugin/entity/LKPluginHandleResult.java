package com.norriren.framework.apiplugin.entity;

/** Whether a plugin took the event it was handed. */
public class LKPluginHandleResult {
    public static final LKPluginHandleResult HANDLED = new LKPluginHandleResult(true);
    public static final LKPluginHandleResult NOT_HANDLED = new LKPluginHandleResult(false);

    private final boolean handled;

    public LKPluginHandleResult(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }
}
