package com.ss.android.lark.device.management.utils

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The device-management pages' analytics: each page's show and dismiss. */
object DeviceAuthorizationReporter {
    /** A declaration page event, with where the page was opened from. */
    @JvmStatic
    fun report(addition: String, action: String) {
        Statistics.sendEvent("scs_device_declare_view", JSONObject().put("addition", addition).put("action", action))
    }

    /** A web-login authorization page event, with the login it answers. */
    @JvmStatic
    fun report(action: String, nonce: String, referer: String) {
        Statistics.sendEvent("scs_web_device_authorization_view",
            JSONObject().put("action", action).put("nonce", nonce).put("referer", referer))
    }
}
