/*
 * Declares the method a Dagger component implements to inject BackgroundTimeSettingFragment; the
 * initialized constant makes initialize() run, and it always returns true.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;

public interface BackgroundTimeSettingFragmentInjector {
  boolean initialized = initialize();

  void inject(BackgroundTimeSettingFragment arg);

  static boolean initialize() {
    Covode.recordClassIndex(69651);
    return true;
  }
}
