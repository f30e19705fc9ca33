/*
 * Dagger members injector that fills ConfirmActivity's mCategoryConfigManager field from a
 * provider. injectMembers casts its argument and calls inject, which takes one value from the
 * provider and passes it to the static setter.
 */
package com.bytedance.ee.android.file.picker.lib.v2.ui;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.android.file.picker.lib.v2.data.di.CategoryConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmActivityMembersInjector implements MembersInjector {
  private Provider<CategoryConfigManager> categoryConfigManagerProvider;

  static {
    Covode.recordClassIndex(7745);
  }

  public ConfirmActivityMembersInjector(Provider<CategoryConfigManager> categoryConfigManagerProvider) {
    this.categoryConfigManagerProvider = categoryConfigManagerProvider;
  }

  public static void injectMCategoryConfigManager(ConfirmActivity instance,
      CategoryConfigManager mCategoryConfigManager) {
    // Writes the field directly with no null check, so the field must be visible from this
    // package, and a null value is stored as it is.
    instance.mCategoryConfigManager = mCategoryConfigManager;
  }

  public void inject(ConfirmActivity instance) {
    // The provider is queried on every inject call.
    injectMCategoryConfigManager(instance, categoryConfigManagerProvider.get());
  }

  @Override
  public void injectMembers(Object instance) {
    // Any argument that is not a ConfirmActivity throws ClassCastException here.
    inject((ConfirmActivity) instance);
  }
}
