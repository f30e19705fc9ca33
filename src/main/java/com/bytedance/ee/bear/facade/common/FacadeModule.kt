/*
 * Dagger module that provides the cookie adapter for the passport API.
 */
package com.bytedance.ee.bear.facade.common

import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.dwarf.UserScope

import dagger.Module
import dagger.Provides

@Module
object FacadeModule {

    /**
     * UserScope gives one adapter per user scope instead of a new one at each injection.
     */
    @UserScope
    @Provides
    fun provideCookieAdapter(passport: PassportApi): PassportCookieAdapter {
        return PassportCookieAdapter(passport)
    }
}
