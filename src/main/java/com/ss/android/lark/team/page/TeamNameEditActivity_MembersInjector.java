/*
 * Injects a TeamService into TeamNameEditActivity. inject takes a value from the stored provider
 * on each call and assigns it through injectTeamService. injectMembers casts an untyped instance
 * and then delegates to inject.
 */
package com.ss.android.lark.team.page;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.team.service.TeamService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamNameEditActivity_MembersInjector implements MembersInjector {
  private Provider<TeamService> teamServiceProvider;

  static {
    Covode.recordClassIndex(157867);
  }

  public TeamNameEditActivity_MembersInjector() {
  }

  public TeamNameEditActivity_MembersInjector(Provider<TeamService> teamServiceProvider) {
    this.teamServiceProvider = teamServiceProvider;
  }

  public static void injectTeamService(TeamNameEditActivity instance, TeamService teamService) {
    instance.teamService = teamService;
  }

  public void inject(TeamNameEditActivity instance) {
    injectTeamService(instance, teamServiceProvider.get());
  }

  @Override
  public void injectMembers(Object instance) {
    // Any object that is not a TeamNameEditActivity makes this cast throw ClassCastException.
    inject((TeamNameEditActivity) instance);
  }
}
