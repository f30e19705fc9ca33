// Stand-in for the Helios static API hook (com.bytedance.helios.statichook), which no registry
// serves: the name some call sites use for HookParams.
package com.bytedance.helios.statichook.api;

public class HeliosExtraInfo extends HookParams {
    public HeliosExtraInfo(boolean isStatic, String descriptor, String callerId) {
        super(isStatic, descriptor, callerId);
    }
}
