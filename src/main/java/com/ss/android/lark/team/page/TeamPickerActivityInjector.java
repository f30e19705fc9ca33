/*
 * Declares how a component injects dependencies into a TeamPickerActivity instance.
 */
package com.ss.android.lark.team.page;

import com.bytedance.covode.number.Covode;

public interface TeamPickerActivityInjector {
  boolean begin$ = begin$();

  static boolean begin$() {
    Covode.recordClassIndex(157900);
    return true;
  }

  void inject(TeamPickerActivity teamPickerActivity);
}
