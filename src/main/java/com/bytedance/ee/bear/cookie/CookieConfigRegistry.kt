package com.bytedance.ee.bear.cookie

import com.bytedance.ee.util.cookie.CookieInjector

/** Where the docs cookies for web pages come from: the factory the start registers. */
object CookieConfigRegistry {
    @Volatile
    private var factory: (() -> CookieInjector)? = null

    @JvmStatic
    fun setFactory(factory: () -> CookieInjector) {
        this.factory = factory
    }

    @JvmStatic
    fun create(): CookieInjector? = factory?.invoke()
}
