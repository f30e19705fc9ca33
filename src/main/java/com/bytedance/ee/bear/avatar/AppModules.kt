/*
 * Binds a single AvatarDrawableProvider as the AvatarDrawableApi in a Koin module, which getModule
 * exposes.
 */
package com.bytedance.ee.bear.avatar

import com.bytedance.ee.bear.avatar.api.AvatarDrawableApi

import org.koin.dsl.module

private val appModule = module {
    single { AvatarDrawableProvider() as AvatarDrawableApi }
}
fun getModule() = appModule
