/*
 * Sets the appLockModule field of an AppLockSettingActivity from a Dagger Provider. injectMembers
 * delegates to injectActivity, which calls the provider's get() once for each injection and passes
 * the result to the static setter.
 */
package com.ss.android.lark.applock.settings.ui;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.applock.AppLockModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppLockSettingActivityMembersInjector implements MembersInjector<AppLockSettingActivity> {
  private Provider<AppLockModule> appLockModuleProvider;

  static {
    Covode.recordClassIndex(69648);
  }

  public AppLockSettingActivityMembersInjector(Provider<AppLockModule> appLockModuleProvider) {
    this.appLockModuleProvider = appLockModuleProvider;
  }

  @Override
  public void injectMembers(AppLockSettingActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(AppLockSettingActivity instance) {
    injectAppLockModule(instance, appLockModuleProvider.get());
  }

  /**
   * Static, so callers can set the field without an instance of this class; whatever value is
   * passed, null included, is written straight into the field.
   */
  public static void injectAppLockModule(AppLockSettingActivity instance,
      AppLockModule appLockModule) {
    instance.appLockModule = appLockModule;
  }
}
