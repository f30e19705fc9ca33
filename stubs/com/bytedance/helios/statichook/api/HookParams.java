// Stand-in for the Helios static API hook (com.bytedance.helios.statichook), which no registry
// serves: the call site's description handed to the hook with each sensitive API call.
package com.bytedance.helios.statichook.api;

public class HookParams {
    private final boolean isStatic;
    private final String descriptor;
    private final String callerId;

    public HookParams(boolean isStatic, String descriptor, String callerId) {
        this.isStatic = isStatic;
        this.descriptor = descriptor;
        this.callerId = callerId;
    }
}
