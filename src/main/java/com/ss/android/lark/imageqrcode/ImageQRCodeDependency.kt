package com.ss.android.lark.imageqrcode

import android.app.Activity

/** What the QR code chooser asks of the app: to open the page for a chosen code's content. */
interface ImageQRCodeDependency {
    fun openResultPage(activity: Activity, content: String?)
}
