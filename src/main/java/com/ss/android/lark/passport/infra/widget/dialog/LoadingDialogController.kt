package com.ss.android.lark.passport.infra.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.norriren.component.universe_design.dialog.UDDialog
import com.norriren.component.universe_design.dialog.UDDialogController

/** A dialog's content that is only a spinner. */
class LoadingDialogController(private val context: Context) : UDDialogController() {
    override fun onCreateContentView(context: Context, dialog: UDDialog): View = ProgressBar(context)
}
