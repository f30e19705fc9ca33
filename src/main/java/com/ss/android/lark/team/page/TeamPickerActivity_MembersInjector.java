/*
 * Injects a PieceHolder into TeamPickerActivity. Each inject call asks the provider for a value
 * and stores it through injectPieceHolder. injectMembers adapts the untyped MembersInjector entry
 * point.
 */
package com.ss.android.lark.team.page;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.team.page.picker.PieceHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamPickerActivity_MembersInjector implements MembersInjector {
  private Provider<PieceHolder> pieceHolderProvider;

  static {
    Covode.recordClassIndex(157901);
  }

  public TeamPickerActivity_MembersInjector(Provider<PieceHolder> pieceHolderProvider) {
    this.pieceHolderProvider = pieceHolderProvider;
  }

  public static void injectPieceHolder(TeamPickerActivity instance, PieceHolder pieceHolder) {
    instance.pieceHolder = pieceHolder;
  }

  public void inject(TeamPickerActivity instance) {
    injectPieceHolder(instance, pieceHolderProvider.get());
  }

  @Override
  public void injectMembers(Object instance) {
    // Passing anything other than a TeamPickerActivity throws ClassCastException here.
    inject((TeamPickerActivity) instance);
  }
}
