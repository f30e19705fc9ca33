/*
 * Builds AppLockSettingViewModel instances for Dagger: get() calls the no-argument constructor,
 * then sets model and dependency through the members injector's static setters, taking one value
 * from each provider per call.
 */
package com.ss.android.lark.applock.settings.viewmodel;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.applock.dependency.AppLockDependency;
import com.ss.android.lark.applock.model.AppLockModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppLockSettingViewModel_Factory implements Factory<AppLockSettingViewModel> {
  private Provider<AppLockModel> modelProvider;

  private Provider<AppLockDependency> dependencyProvider;

  static {
    Covode.recordClassIndex(69662);
  }

  public static AppLockSettingViewModel newInstance() {
    return new AppLockSettingViewModel();
  }

  @Override
  public AppLockSettingViewModel get() {
    // The fields are set only after construction, so the constructor itself cannot use model or
    // dependency.
    AppLockSettingViewModel instance = newInstance();
    AppLockSettingViewModel_MembersInjector.injectModel(instance, modelProvider.get());
    AppLockSettingViewModel_MembersInjector.injectDependency(instance, dependencyProvider.get());
    return instance;
  }
}
