/*
 * Declares how a component injects dependencies into a TeamDialogActivity instance.
 */
package com.ss.android.lark.team.page;

import com.bytedance.covode.number.Covode;

public interface TeamDialogActivityInjector {
  boolean begin$ = begin$();

  static boolean begin$() {
    Covode.recordClassIndex(157773);
    return true;
  }

  void inject(TeamDialogActivity teamDialogActivity);
}
