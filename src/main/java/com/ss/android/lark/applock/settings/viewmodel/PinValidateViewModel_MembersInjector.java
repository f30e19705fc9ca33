/*
 * Injects the model field of PinValidateViewModel from a Dagger provider. injectMembers delegates
 * to injectViewModel, which calls the provider's get() once per injection.
 * PinValidateViewModel_Factory also calls the static setter.
 */
package com.ss.android.lark.applock.settings.viewmodel;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.applock.model.AppLockModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinValidateViewModel_MembersInjector implements MembersInjector<PinValidateViewModel> {
  private Provider<AppLockModel> modelProvider;

  static {
    Covode.recordClassIndex(69679);
  }

  public PinValidateViewModel_MembersInjector(Provider<AppLockModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(PinValidateViewModel instance) {
    injectViewModel(instance);
  }

  public void injectViewModel(PinValidateViewModel instance) {
    injectModel(instance, modelProvider.get());
  }

  /**
   * Writes the field directly, so model has to stay visible from this package.
   */
  public static void injectModel(PinValidateViewModel instance, AppLockModel model) {
    instance.model = model;
  }
}
