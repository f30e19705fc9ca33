package com.ss.android.lark.applock

import com.ss.android.lark.applock.dependency.AppLockDependency
import dagger.Module
import dagger.Provides

/** Provides the app lock's dependency on the rest of the app (installed in the app's locator). */
@Module
object AppLockModule {
    @Provides
    @JvmStatic
    fun provideDependency(): AppLockDependency = object : AppLockDependency {}
}
