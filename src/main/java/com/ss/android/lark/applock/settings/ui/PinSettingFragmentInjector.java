/*
 * Declares the method a Dagger component implements to inject PinSettingFragment; the initialized
 * constant makes initialize() run, and it always returns true.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;

public interface PinSettingFragmentInjector {
  boolean initialized = initialize();

  void inject(PinSettingFragment arg);

  static boolean initialize() {
    Covode.recordClassIndex(69654);
    return true;
  }
}
