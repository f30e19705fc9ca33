/*
 * Registers a callback object through InvokeUtils under a fixed route string, so the receiver can
 * reach the screen-capture code. Each callback method forwards its arguments unchanged to the
 * matching static method of ScreenCaptureManagerImpl and returns its result.
 */
package com.gardatia.sandbox.screen_audit;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.InvokeUtils;
import com.gardatia.sandbox.controller.api.ScreenCaptureMiscCallback;
import com.gardatia.sandbox.screen_audit.impl.ScreenCaptureManagerImpl;

/**
 * 名  称：ScreenCaptureManager
 */

public class ScreenCaptureManager {
  static {
    Covode.recordClassIndex(191585);
  }

  public static void init(Context context) {
    ScreenCaptureMiscCallback screenCaptureMiscCallback = new ScreenCaptureMiscCallback() {
      static {
        Covode.recordClassIndex(191586);
      }

      @Override public Looper getScreenShotLooper() {
        return ScreenCaptureManagerImpl.getScreenShotLooper();
      }

      @Override public int handleProviderCall(
          Context context, String name, int arg, Bundle extras, Bundle bundle
      ) {
        return ScreenCaptureManagerImpl.handleProviderCall(context, name, arg, extras, bundle);
      }
    };
    // The route "/callback/misc/screen/capture" and the key "cb" are plain strings, so a mismatch
    // with the receiving side is not caught at compile time.
    InvokeUtils.invokeSyncFun1(
        "/callback/misc/screen/capture",
        "cb", screenCaptureMiscCallback
    );
  }
}
