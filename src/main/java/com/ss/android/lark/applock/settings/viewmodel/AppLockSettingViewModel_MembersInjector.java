/*
 * Injects the model and dependency fields of AppLockSettingViewModel from two Dagger providers.
 * injectMembers delegates to injectViewModel, which sets model first and dependency second and
 * calls each provider's get() once per injection. AppLockSettingViewModel_Factory also calls the
 * static setters.
 */
package com.ss.android.lark.applock.settings.viewmodel;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.applock.dependency.AppLockDependency;
import com.ss.android.lark.applock.model.AppLockModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppLockSettingViewModel_MembersInjector implements MembersInjector<AppLockSettingViewModel> {
  private Provider<AppLockModel> modelProvider;

  private Provider<AppLockDependency> dependencyProvider;

  static {
    Covode.recordClassIndex(69667);
  }

  /**
   * Keeps providers rather than values, so the values are fetched at injection time and not when
   * this injector is built.
   */
  public AppLockSettingViewModel_MembersInjector(Provider<AppLockModel> modelProvider,
      Provider<AppLockDependency> dependencyProvider) {
    this.modelProvider = modelProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(AppLockSettingViewModel instance) {
    injectViewModel(instance);
  }

  public void injectViewModel(AppLockSettingViewModel instance) {
    injectModel(instance, modelProvider.get());
    injectDependency(instance, dependencyProvider.get());
  }

  /**
   * Writes the field directly, so model has to stay visible from this package.
   */
  public static void injectModel(AppLockSettingViewModel instance, AppLockModel model) {
    instance.model = model;
  }

  public static void injectDependency(AppLockSettingViewModel instance,
      AppLockDependency dependency) {
    instance.dependency = dependency;
  }
}
