/*
 * Registers process-death monitors with ProtocolBundleable and removes them again. A monitor
 * request wraps the caller's ProcessDeathCallback in a new BinderEventCall, which passes itself as
 * the token when the process dies. That token is what a later removeMonitor request must send
 * under "token".
 */
package com.gardatia.sandbox.controller.api.impl;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.ProcessDeathCallback;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;

public class ProtocolBundleableInvoke extends InvokeBridge {

  private static ProtocolBundleable.BinderEventCall sBinderEventCall;

  static {
    Covode.recordClassIndex(190809);
  }

  @Override
  protected void init() {
    supportApis.put("/ProtocolBundleable/monitorProcess", 1);
    supportApis.put("/ProtocolBundleable/removeMonitor", 2);
  }

  @Override
  protected SandboxResponse invokeSyncReal(SandboxRequest request) {
    switch (supportApis.get(request.api).intValue()) {
      case 1:
        String pkgName = (String) request.params.get("pkg");
        // "pid" is unboxed, so a missing value throws NullPointerException, which invokeSync
        // catches.
        int index = (Integer) request.params.get("pid");
        ProcessDeathCallback cb = (ProcessDeathCallback) request.params.get("cb");
        ProtocolBundleable.BinderEventCall binder = new ProtocolBundleable.BinderEventCall() {
          @Override
          public void handlerProcessDeath(String pkgName, int index) {
            // A null cb still leaves the monitor registered; death events are then ignored.
            if (cb != null) {
              cb.handlerProcessDeath(pkgName, index, this);
            }
          }
        };
        // Watching starts before the monitor is added to ProtocolBundleable.
        binder.monitorProcess(pkgName, index);
        ProtocolBundleable.addMonitor(binder);
        // The response carries no token; callers receive it only through handlerProcessDeath.
        return new SandboxResponse(null);
      case 2:
        ProtocolBundleable.BinderEventCall token = (ProtocolBundleable.BinderEventCall) request.params.get("token");
        ProtocolBundleable.removeMonitor(token);
        return new SandboxResponse(null);
    }
    return null;
  }
}
