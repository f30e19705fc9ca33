/*
 * Dagger members injector that sets two FilePickerMainActivity fields, the category config manager
 * and a PickerDependency, from their providers. injectMembers casts its argument and calls inject.
 * inject then fetches one value from each provider and writes it through the matching static
 * setter, with the config manager first.
 */
package com.bytedance.ee.android.file.picker.lib.v2.ui;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.android.file.picker.lib.dependency.PickerDependency;
import com.bytedance.ee.android.file.picker.lib.v2.data.di.CategoryConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilePickerMainActivityMembersInjector implements MembersInjector {
  private Provider<CategoryConfigManager> categoryConfigManagerProvider;

  private Provider<PickerDependency> dependencyProvider;

  static {
    Covode.recordClassIndex(7760);
  }

  public FilePickerMainActivityMembersInjector(Provider<CategoryConfigManager> categoryConfigManagerProvider,
      Provider<PickerDependency> dependencyProvider) {
    this.categoryConfigManagerProvider = categoryConfigManagerProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static void injectDependency(FilePickerMainActivity instance,
      PickerDependency dependency) {
    // Direct field write with no null check, so a null dependency is stored as it is.
    instance.dependency = dependency;
  }

  public static void injectMCategoryConfigManager(FilePickerMainActivity instance,
      CategoryConfigManager mCategoryConfigManager) {
    // Static, so it can set the field on any instance without an injector.
    instance.mCategoryConfigManager = mCategoryConfigManager;
  }

  public void inject(FilePickerMainActivity instance) {
    // Each inject call asks both providers again rather than reusing earlier values.
    injectMCategoryConfigManager(instance, categoryConfigManagerProvider.get());
    // If this provider throws, the activity already has its config manager assigned but keeps its
    // old dependency value.
    injectDependency(instance, dependencyProvider.get());
  }

  @Override
  public void injectMembers(Object instance) {
    // Passing an object that is not a FilePickerMainActivity throws ClassCastException.
    inject((FilePickerMainActivity) instance);
  }
}
