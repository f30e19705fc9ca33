package com.ss.android.lark.passport.signinsdk_api.qrcode

/** Takes the result of a passport QR code scan. */
interface QrCodeScanner {
    /** Returns true when the result was handled. */
    fun onScanResult(jsbResult: String?, context: QrCodeScanContext, code: Int): Boolean

    fun isSupported(): Boolean
}
