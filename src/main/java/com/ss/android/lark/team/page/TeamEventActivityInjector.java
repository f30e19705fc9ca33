/*
 * Declares how a component injects dependencies into a TeamEventActivity instance.
 */
package com.ss.android.lark.team.page;

import com.bytedance.covode.number.Covode;

public interface TeamEventActivityInjector {
  boolean begin$ = begin$();

  static boolean begin$() {
    Covode.recordClassIndex(157774);
    return true;
  }

  void inject(TeamEventActivity teamEventActivity);
}
