// Stand-in for the Helios static API hook (com.bytedance.helios.statichook), which no registry
// serves. Helios lets a privacy policy answer a sensitive API call (process list, device ids,
// location, queries) in place of the system. No policy is loaded in this build, so every call is
// let through: the result is not intercepted and the caller makes the real call.
package com.bytedance.helios.statichook.api;

public class HookBuilder {
    public HookResult intercept(int apiId, String className, String methodName, Object receiver,
            Object[] args, String returnType, HookParams params) {
        return new HookResult(false, null);
    }

    public HookResult invoke(int apiId, String className, String methodName, Object receiver,
            Object[] args, String returnType, HookParams params) {
        return intercept(apiId, className, methodName, receiver, args, returnType, params);
    }

    public HookResult preInvoke(int apiId, String className, String methodName, Object receiver,
            Object[] args, String returnType, HookParams params) {
        return intercept(apiId, className, methodName, receiver, args, returnType, params);
    }

    public HookResult beforeInvoke(int apiId, String className, String methodName, Object receiver,
            Object[] args, String returnType, HookParams params) {
        return intercept(apiId, className, methodName, receiver, args, returnType, params);
    }
}
