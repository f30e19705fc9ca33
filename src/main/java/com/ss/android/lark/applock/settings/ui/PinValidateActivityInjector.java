/*
 * Declares the method a Dagger component implements to inject PinValidateActivity; the initialized
 * constant makes initialize() run, and it always returns true.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;

public interface PinValidateActivityInjector {
  boolean initialized = initialize();

  void inject(PinValidateActivity arg);

  static boolean initialize() {
    Covode.recordClassIndex(69655);
    return true;
  }
}
