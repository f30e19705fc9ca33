/*
 * Declares the method a Dagger component implements to inject PinConfirmFragment; the initialized
 * constant makes initialize() run, and it always returns true.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;

public interface PinConfirmFragmentInjector {
  boolean initialized = initialize();

  void inject(PinConfirmFragment arg);

  static boolean initialize() {
    Covode.recordClassIndex(69652);
    return true;
  }
}
