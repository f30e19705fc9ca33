package com.bytedance.ee.bear.route

import android.content.Context
import com.bytedance.ee.bear.domain.BearUrl
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.utils.LarkContext

/** Sees docs links before they open; one may take a link and open its own page (routePath). */
abstract class RouteInterceptor {
    abstract fun routePath(bearUrl: BearUrl?, bean: RouteBean?): String?

    /** True when the interceptor took the link. */
    abstract fun onIntercept(context: Context?, bearUrl: BearUrl?, bean: RouteBean?): Boolean

    /** A route to this interceptor's page. */
    protected fun createRequest(bearUrl: BearUrl?, bean: RouteBean?): CardRouter.Postcard =
        DwarfLocator.locate(LarkContext.getApplication(), CardRouter::class.java).build(routePath(bearUrl, bean) ?: "")
}
