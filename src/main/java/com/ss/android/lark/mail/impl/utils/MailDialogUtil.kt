package com.ss.android.lark.mail.impl.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.norriren.component.universe_design.dialog.UDBaseDialogBuilder
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.ss.android.lark.kacrc.R

object MailDialogUtil {
    /** A dialog with a title, a message and one button in the given colour. */
    @JvmStatic
    fun createDialog(context: Context, titleRes: Int, messageRes: Int, buttonRes: Int, buttonColorRes: Int, listener: DialogInterface.OnClickListener): Dialog =
        UDDialogBuilder(context).title(titleRes).message(messageRes).autoDismiss(true)
            .addActionButton(UDBaseDialogBuilder.ActionBuilder().actionResId(R.id.ud_dialog_btn_primary).text(buttonRes)
                .textColorRes(buttonColorRes).onClickListener(listener))
            .build()
}
