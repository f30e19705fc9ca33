/*
 * Dagger factory that supplies the AppLockSettingViewModel class name from ClassNameModule; get()
 * delegates to the static method, and checkNotNullFromProvides throws if the provider method
 * returns null.
 */
package com.ss.android.lark.applock.settings.viewmodel;

import com.bytedance.covode.number.Covode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppLockSettingViewModelClassNameFactory implements Factory<String> {
  static {
    Covode.recordClassIndex(69666);
  }

  public static String provideClassName() {
    return Preconditions.checkNotNullFromProvides(AppLockSettingViewModelModule.ClassNameModule.provideClassName());
  }

  @Override
  public String get() {
    return provideClassName();
  }
}
