/*
 * Declares the method a Dagger component implements to inject AppLockSettingFragment; the
 * initialized constant makes initialize() run, and it always returns true.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;

public interface AppLockSettingFragmentInjector {
  boolean initialized = initialize();

  void inject(AppLockSettingFragment arg);

  static boolean initialize() {
    Covode.recordClassIndex(69649);
    return true;
  }
}
