// Stand-in for the Helios static API hook (com.bytedance.helios.statichook), which no registry
// serves: whether the hook answered a sensitive API call itself, and with what value.
package com.bytedance.helios.statichook.api;

public class HookResult {
    private final boolean intercepted;
    private final Object returnValue;

    public HookResult(boolean intercepted, Object returnValue) {
        this.intercepted = intercepted;
        this.returnValue = returnValue;
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public boolean isIntercept() {
        return intercepted;
    }

    public boolean shouldIntercept() {
        return intercepted;
    }

    public Object getResult() {
        return returnValue;
    }

    public Object getReturnValue() {
        return returnValue;
    }
}
