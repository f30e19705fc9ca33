package com.ss.lark.android.passport.biz.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ss.android.lark.kacrc.R

/** The views of passport_idp_uniform_error. */
class IdpUniformErrorBinding private constructor(val root: View) {
    val closeButton: View = root.findViewById(R.id.idp_error_close)
    val messageText: TextView = root.findViewById(R.id.idp_error_message)
    val codeText: TextView = root.findViewById(R.id.idp_error_code)
    val logidText: TextView = root.findViewById(R.id.idp_error_logid)
    val helpButton: View = root.findViewById(R.id.idp_error_help)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = IdpUniformErrorBinding(inflater.inflate(R.layout.passport_idp_uniform_error, null))
    }
}
