package com.ss.lark.android.passport.biz.databinding

import android.view.LayoutInflater
import android.view.View
import com.ss.android.lark.kacrc.R

/** The views of passport_log_upload_success. */
class LogUploadSuccessBinding private constructor(val root: View) {
    val closeButton: View = root.findViewById(R.id.log_upload_success_close)
    val confirmButton: View = root.findViewById(R.id.log_upload_success_confirm)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = LogUploadSuccessBinding(inflater.inflate(R.layout.passport_log_upload_success, null))
    }
}
