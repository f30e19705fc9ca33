/*
 * Dagger module that builds the singleton launcher service from the passport API and accessor, and
 * registers it with the passport listener registry before returning it.
 */
package com.ss.android.lark.maintab.launcher

import com.ss.android.lark.maintab.launcher.service.LauncherService
import com.ss.android.lark.maintab.launcher.service.LauncherServiceImpl
import com.ss.android.lark.passportc.accessor.PassportAccessor
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.api.PassportListenerRegistry
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LauncherModule {

    @Provides
    @Singleton
    fun provideLauncherService(passport: PassportApi, accessor: PassportAccessor): LauncherService {
        val launcherService = LauncherServiceImpl(passport, accessor)
        // The singleton scope means this runs once, so the service is registered as a listener
        // only once.
        PassportListenerRegistry.register(launcherService)
        return launcherService
    }

}
