/*
 * Builds PinSettingViewModel instances for Dagger: get() calls the no-argument constructor, then
 * sets dependency through the members injector's static setter, taking one value from the provider
 * per call.
 */
package com.ss.android.lark.applock.settings.viewmodel;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.applock.dependency.AppLockDependency;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinSettingViewModel_Factory implements Factory<PinSettingViewModel> {
  private Provider<AppLockDependency> dependencyProvider;

  static {
    Covode.recordClassIndex(69668);
  }

  public static PinSettingViewModel newInstance() {
    return new PinSettingViewModel();
  }

  @Override
  public PinSettingViewModel get() {
    // The field is set only after construction, so the constructor cannot use dependency.
    PinSettingViewModel instance = newInstance();
    PinSettingViewModel_MembersInjector.injectDependency(instance, dependencyProvider.get());
    return instance;
  }
}
