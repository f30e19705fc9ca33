package com.ss.android.lark.openplatform.openapi.api.plugin.scancode.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R

/**
 * The mini apps' code scanner for the barcode formats asked for. Reading codes from the camera
 * needs a decoder that is not part of this build; a decoded code goes to
 * ScanCodeManager.dispatchResult.
 */
class ScanCodeActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScanCodeManager.getInstance().setContext(this)
        val text = TextView(this)
        text.gravity = Gravity.CENTER
        text.setText(R.string.app_b_qrcode_hint)
        setContentView(text)
    }

    override fun onDestroy() {
        if (ScanCodeManager.getInstance().isSameContext(this)) ScanCodeManager.getInstance().clearContext()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_FORMATS = "barcode_formats"
        const val EXTRA_VIBRATE = "need_vibrate"

        @JvmStatic
        fun launch(context: Context, formats: IntArray?, needVibrate: Boolean) {
            val intent = Intent(context, ScanCodeActivity::class.java)
                .putExtra(EXTRA_FORMATS, formats)
                .putExtra(EXTRA_VIBRATE, needVibrate)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
