/*
 * Declares the method a Dagger component implements to inject PinSettingActivity; the initialized
 * constant makes initialize() run, and it always returns true.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;

public interface PinSettingActivityInjector {
  boolean initialized = initialize();

  void inject(PinSettingActivity arg);

  static boolean initialize() {
    Covode.recordClassIndex(69653);
    return true;
  }
}
