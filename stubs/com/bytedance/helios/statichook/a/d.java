// Stand-in for the Helios static API hook (com.bytedance.helios.statichook), which no registry
// serves: HookResult under its obfuscated name; a() tells whether the call was intercepted, b()
// gives the value that replaces it.
package com.bytedance.helios.statichook.a;

import com.bytedance.helios.statichook.api.HookResult;

public class d extends HookResult {
    d(HookResult result) {
        super(result.isIntercepted(), result.getReturnValue());
    }

    public boolean a() {
        return isIntercepted();
    }

    public Object b() {
        return getReturnValue();
    }
}
