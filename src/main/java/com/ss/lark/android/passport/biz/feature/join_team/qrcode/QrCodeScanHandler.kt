/*
 * Forwards each QR scan result to an optional router listener, always with the fixed code -100,
 * and always reports the scan as handled and supported.
 */
package com.ss.lark.android.passport.biz.feature.join_team.qrcode

import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener
import com.ss.android.lark.passport.signinsdk_api.qrcode.QrCodeScanContext
import com.ss.android.lark.passport.signinsdk_api.qrcode.QrCodeScanner

class QrCodeScanHandler(private val callback: RouterResultListener?) : QrCodeScanner {
    companion object {}

    override fun onScanResult(
        jsbResult: String?, context: QrCodeScanContext, code: Int): Boolean {
        PassportLog.b("QRCodeScanResultForJSBHandlerImpl", "n_action_scan_qrcode_succ,jsb result:$jsbResult")
        // With a null callback the result is only logged; the scan context and code argument are
        // not used.
        callback?.onRouterResult(-100, jsbResult)
        return true
    }

    override fun isSupported(): Boolean {
        return true
    }

}
