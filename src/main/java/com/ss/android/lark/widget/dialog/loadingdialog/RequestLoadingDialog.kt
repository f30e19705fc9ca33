package com.ss.android.lark.widget.dialog.loadingdialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A spinner over the page while a request runs; it cannot be cancelled by the user. */
class RequestLoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
