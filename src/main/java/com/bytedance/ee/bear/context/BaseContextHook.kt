package com.bytedance.ee.bear.context

import android.content.Context

/** Sets the wrapper that every docs screen's base context passes through (see ContextInjection). */
object BaseContextHook {
    @JvmStatic
    fun setWrapper(wrapper: (Any) -> Any) {
        ContextInjection.setInjector { base -> wrapper(base) as Context }
    }
}
