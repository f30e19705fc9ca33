/*
 * Declares the method a Dagger component implements to inject PinValidateFragment; the initialized
 * constant makes initialize() run, and it always returns true.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;

public interface PinValidateFragmentInjector {
  boolean initialized = initialize();

  void inject(PinValidateFragment arg);

  static boolean initialize() {
    Covode.recordClassIndex(69656);
    return true;
  }
}
