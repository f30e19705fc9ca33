/*
 * Declares how a component injects dependencies into a CreateTeamChatActivity instance.
 */
package com.ss.android.lark.team.page;

import com.bytedance.covode.number.Covode;

public interface CreateTeamChatActivityInjector {
  boolean begin$ = begin$();

  static boolean begin$() {
    Covode.recordClassIndex(157735);
    return true;
  }

  void inject(CreateTeamChatActivity createTeamChatActivity);
}
