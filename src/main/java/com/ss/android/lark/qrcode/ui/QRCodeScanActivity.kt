package com.ss.android.lark.qrcode.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R

/**
 * The QR code scanner. Scanning reads the camera's frames with a decoder that is not part of this
 * build, so the page only asks to point the camera at a code.
 */
class QRCodeScanActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.gravity = Gravity.CENTER
        text.setText(R.string.app_b_qrcode_hint)
        setContentView(text)
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, QRCodeScanActivity::class.java))
        }
    }
}
