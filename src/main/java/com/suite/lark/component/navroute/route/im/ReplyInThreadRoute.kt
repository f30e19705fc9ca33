package com.suite.lark.component.navroute.route.im

import android.os.Bundle
import com.suite.lark.component.navroute.api.NavRouter
import com.suite.lark.component.navroute.route.param.BundleRouteParam

/** The route to a reply-in-thread page, with the page's extras. */
class ReplyInThreadRoute private constructor(params: BundleRouteParam) : NavRouter<BundleRouteParam>(PATH, params) {
    companion object {
        const val PATH = "/im/reply_in_thread"

        @JvmStatic
        fun create(params: Bundle) = ReplyInThreadRoute(BundleRouteParam(params))
    }
}
