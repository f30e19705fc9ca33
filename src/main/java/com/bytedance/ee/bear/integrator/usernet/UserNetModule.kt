package com.bytedance.ee.bear.integrator.usernet

import com.bytedance.ee.bear.contract.NetService
import com.ss.android.lark.passportc.dwarf.UserScope
import dagger.Module
import dagger.Provides

/** Gives each user's scope its docs NetService (installed in DwarfLocator by the Application). */
@Module
object UserNetModule {
    @UserScope
    @Provides
    internal fun provideNetService(impl: UserNetServiceImpl): NetService = impl
}
