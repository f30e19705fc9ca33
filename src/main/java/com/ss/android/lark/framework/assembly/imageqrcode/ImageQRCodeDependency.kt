package com.ss.android.lark.framework.assembly.imageqrcode

import android.app.Activity
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.ss.android.lark.authorization.AuthorizationWebActivity
import com.ss.android.lark.kacrc.R

/** Opens a chosen code: a web address in the web page, any other content as text. */
class ImageQRCodeDependency : com.ss.android.lark.imageqrcode.ImageQRCodeDependency {
    override fun openResultPage(activity: Activity, content: String?) {
        if (content == null) return
        if (content.startsWith("http://") || content.startsWith("https://")) {
            AuthorizationWebActivity.launch(activity, content)
        } else {
            UDDialogBuilder(activity).title(R.string.app_b_qrcode_result).message(content).show()
        }
    }
}
