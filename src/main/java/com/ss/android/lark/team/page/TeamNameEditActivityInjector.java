/*
 * Declares how a component injects dependencies into a TeamNameEditActivity instance.
 */
package com.ss.android.lark.team.page;

import com.bytedance.covode.number.Covode;

public interface TeamNameEditActivityInjector {
  boolean begin$ = begin$();

  static boolean begin$() {
    Covode.recordClassIndex(157840);
    return true;
  }

  void inject(TeamNameEditActivity teamNameEditActivity);
}
