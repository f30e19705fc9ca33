// Stand-in for the Helios static API hook (com.bytedance.helios.statichook), which no registry
// serves: HookParams under its obfuscated name.
package com.bytedance.helios.statichook.a;

import com.bytedance.helios.statichook.api.HookParams;

public class b_2 extends HookParams {
    public b_2(boolean isStatic, String descriptor, String callerId) {
        super(isStatic, descriptor, callerId);
    }
}
