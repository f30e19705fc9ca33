// Stand-in for the Helios static API hook (com.bytedance.helios.statichook), which no registry
// serves: HookBuilder under its obfuscated name.
package com.bytedance.helios.statichook.a;

import com.bytedance.helios.statichook.api.HookBuilder;

public class c {
    public d a(int apiId, String className, String methodName, Object receiver, Object[] args,
            String returnType, b_2 params) {
        return new d(new HookBuilder().intercept(apiId, className, methodName, receiver, args,
                returnType, params));
    }

    /** After the call (invoked) or its replacement: with no policy there is nothing to record. */
    public void a(Object result, int apiId, String className, String methodName, Object receiver,
            Object[] args, b_2 params, boolean invoked) {
    }
}
