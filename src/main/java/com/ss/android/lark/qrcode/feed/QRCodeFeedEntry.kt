package com.ss.android.lark.qrcode.feed

import android.app.Activity
import android.content.Intent
import com.ss.android.lark.feed.export.FeedEntry
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.qrcode.ui.QRCodeScanPermissionActivity

/** "Scan": asks for the camera, then opens the QR scanner. */
class QRCodeFeedEntry(private val activity: Activity) : FeedEntry {
    override fun getTitle(): String = activity.getString(R.string.app_b_qrcode_scan)

    override fun getIconRes(): Int = R.drawable.app_b_qrcode_scan

    override fun onClick() {
        activity.startActivity(Intent(activity, QRCodeScanPermissionActivity::class.java))
    }
}
