package com.bytedance.ee.bear.route

import com.bytedance.ee.bear.appsetting.AppSettings

object RouteManager {
    /** Whether routing is downgraded: expand mode then closes pages in place of reopening them. */
    object DowngradeChecker {
        @JvmStatic
        fun isDowngraded(): Boolean = AppSettings.getInstance().isEnabled("ccm.route.downgrade")
    }
}
