package com.ss.android.lark.passport.infra.widget

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** The passport's loading dialog: a spinner over the page. */
class LoadingDialog(activity: Activity, cancelable: Boolean) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
    }
}
