/*
 * Dagger factory that builds a DataSource2 by passing a Context to DataModule's
 * provideDataSourceD. The get method calls getDataSource, which calls createFromContext, and
 * nothing is cached, so every get call asks the module again.
 */
package com.bytedance.ee.android.file.picker.lib.v2.data.di;

import android.content.Context;

import com.bytedance.covode.number.Covode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceFactoryD implements Factory {
  private Provider<Context> contextProvider;

  static {
    Covode.recordClassIndex(7640);
  }

  public static DataSource2 createFromContext(Context context) {
    // checkNotNullFromProvides throws if the module returns null, so callers never get a null
    // source.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideDataSourceD(context));
  }

  public DataSource2 getDataSource() {
    // The Context is read from the provider on every call.
    return createFromContext(contextProvider.get());
  }

  @Override
  public Object get() {
    return getDataSource();
  }
}
