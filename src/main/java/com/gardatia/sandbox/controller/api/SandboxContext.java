/*
 * Dispatches requests to an ordered list of bridges built once when the class loads. The async
 * path hands the request to the first bridge that accepts it. The sync path asks each bridge that
 * supports the api and returns the first non-null response. Registration order therefore decides
 * which bridge wins when several support one path.
 */
package com.gardatia.sandbox.controller.api;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.impl.AppEnvInvoke;
import com.gardatia.sandbox.controller.api.impl.CallbackInvoke;
import com.gardatia.sandbox.controller.api.impl.ClientApiInvoke;
import com.gardatia.sandbox.controller.api.impl.InvokeBridge;
import com.gardatia.sandbox.controller.api.impl.PluginInvoke;
import com.gardatia.sandbox.controller.api.impl.ProtocolBundleableInvoke;
import com.gardatia.sandbox.controller.api.impl.ProtocolSenderInvoke;
import com.gardatia.sandbox.controller.api.impl.ScreenCaptureCollectorInvoke;
import com.gardatia.sandbox.controller.api.impl.UUSandboxLogInvoke;

import java.util.ArrayList;
import java.util.List;

public class SandboxContext {

  /**
   * Shared by every caller and filled only by the static block below.
   */
  private static List<InvokeBridge> invokeBridges = new ArrayList<>();

  static {
    Covode.recordClassIndex(190791);
    invokeBridges.add(new CallbackInvoke());
    invokeBridges.add(new UUSandboxLogInvoke());
    invokeBridges.add(new ProtocolBundleableInvoke());
    invokeBridges.add(new AppEnvInvoke());
    invokeBridges.add(new ClientApiInvoke());
    invokeBridges.add(new ProtocolBundleableInvoke());
    invokeBridges.add(new ProtocolSenderInvoke());
    invokeBridges.add(new ScreenCaptureCollectorInvoke());
    invokeBridges.add(new PluginInvoke());
  }

  public static void invoke(SandboxRequest req, SandboxApiCallback<SandboxResponse> cb) {
    for (InvokeBridge bridge : invokeBridges) {
      // A bridge returns true as soon as it supports the api; if none does, cb is never called.
      if (bridge.invoke(req, cb)) {
        return;
      }
    }
  }

  public static SandboxResponse invokeSync(SandboxRequest req) {
    for (InvokeBridge bridge : invokeBridges) {
      if (bridge.isSupportApi(req.api)) {
        // A supporting bridge that returns null, because its handler gave no response or threw and
        // logged, lets later bridges try the same request.
        SandboxResponse response = bridge.invokeSync(req);
        if (response != null) {
          return response;
        }
      }
    }
    // Reached when no bridge supports the api or every supporting bridge returned null.
    return null;
  }
}
