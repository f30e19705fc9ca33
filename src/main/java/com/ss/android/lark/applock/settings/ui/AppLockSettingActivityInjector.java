/*
 * Declares the method a Dagger component implements to inject AppLockSettingActivity; the
 * initialized constant makes initialize() run, and it always returns true.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;

public interface AppLockSettingActivityInjector {
  boolean initialized = initialize();

  void inject(AppLockSettingActivity arg);

  static boolean initialize() {
    Covode.recordClassIndex(69647);
    return true;
  }
}
