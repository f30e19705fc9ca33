package com.ss.lark.android.passport.biz.feature.qrlogin

import com.bytedance.apm.ApmAgent
import org.json.JSONObject

/** The QR-login page's events. */
object QRLoginReporter {
    fun onPageResume() = report("passport_qrlogin_provide_view")

    fun onScanned() = report("passport_qrlogin_provide_scanned")

    private fun report(event: String) = ApmAgent.monitorEvent(event, JSONObject(), JSONObject(), null)
}
