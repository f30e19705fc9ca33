/*
 * Holds two Dagger modules for PinSettingViewModel: ClassNameModule adds the view model's fully
 * qualified class name to a multibound Set<String>, and BindingModule declares no bindings.
 */
package com.ss.android.lark.applock.settings.viewmodel;

import com.bytedance.covode.number.Covode;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;

public final class PinSettingViewModelModule {
  static {
    Covode.recordClassIndex(69669);
  }

  @Module
  public static final class ClassNameModule {
    static {
      Covode.recordClassIndex(69671);
    }

    @Provides
    @IntoSet
    public static String provideClassName() {
      // Keep this literal in step with the class's package and name if either one is renamed.
      return "com.ss.android.lark.applock.settings.viewmodel.PinSettingViewModel";
    }
  }

  @Module
  public abstract static class BindingModule {
    static {
      Covode.recordClassIndex(69670);
    }
  }
}
