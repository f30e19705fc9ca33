/*
 * Builds PinValidateViewModel instances for Dagger: get() calls the no-argument constructor, then
 * sets model through the members injector's static setter, taking one value from the provider per
 * call.
 */
package com.ss.android.lark.applock.settings.viewmodel;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.applock.model.AppLockModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinValidateViewModel_Factory implements Factory<PinValidateViewModel> {
  private Provider<AppLockModel> modelProvider;

  static {
    Covode.recordClassIndex(69674);
  }

  public static PinValidateViewModel newInstance() {
    return new PinValidateViewModel();
  }

  @Override
  public PinValidateViewModel get() {
    // The field is set only after construction, so the constructor cannot use model.
    PinValidateViewModel instance = newInstance();
    PinValidateViewModel_MembersInjector.injectModel(instance, modelProvider.get());
    return instance;
  }
}
