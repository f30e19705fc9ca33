/*
 * Injects the dependency field of PinSettingViewModel from a Dagger provider. injectMembers
 * delegates to injectViewModel, which calls the provider's get() once per injection.
 * PinSettingViewModel_Factory also calls the static setter.
 */
package com.ss.android.lark.applock.settings.viewmodel;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.applock.dependency.AppLockDependency;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinSettingViewModel_MembersInjector implements MembersInjector<PinSettingViewModel> {
  private Provider<AppLockDependency> dependencyProvider;

  static {
    Covode.recordClassIndex(69673);
  }

  public PinSettingViewModel_MembersInjector(Provider<AppLockDependency> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(PinSettingViewModel instance) {
    injectViewModel(instance);
  }

  public void injectViewModel(PinSettingViewModel instance) {
    injectDependency(instance, dependencyProvider.get());
  }

  /**
   * Writes the field directly, so dependency has to stay visible from this package.
   */
  public static void injectDependency(PinSettingViewModel instance, AppLockDependency dependency) {
    instance.dependency = dependency;
  }
}
