/*
 * Declares the method a Dagger component implements to inject BackgroundTimeSettingActivity; the
 * initialized constant makes initialize() run, and it always returns true.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;

public interface BackgroundTimeSettingActivityInjector {
  boolean initialized = initialize();

  void inject(BackgroundTimeSettingActivity arg);

  static boolean initialize() {
    Covode.recordClassIndex(69650);
    return true;
  }
}
