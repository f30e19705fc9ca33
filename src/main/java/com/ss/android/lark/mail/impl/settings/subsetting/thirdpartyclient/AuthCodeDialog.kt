package com.ss.android.lark.mail.impl.settings.subsetting.thirdpartyclient

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.norriren.component.universe_design.dialog.UDBaseDialogBuilder
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.UIHelper

/**
 * Shows a new authorization code once: the code with the account and usage it is for. Copying it
 * puts it on the clipboard; either button then goes on ([ForwardCallback.jump]), as the code is not
 * shown again.
 */
class AuthCodeDialog(private val context: Context, private val info: AuthorizationCodeInfo) {
    interface ForwardCallback {
        fun jump()
    }

    private var forwardCallback: ForwardCallback? = null
    private var cancelOnTouchOutside = true

    fun setForwardCallback(callback: ForwardCallback) {
        forwardCallback = callback
    }

    fun cancelOnTouchOutside(cancel: Boolean) {
        cancelOnTouchOutside = cancel
    }

    fun show() {
        val copy = UDBaseDialogBuilder.ActionBuilder().actionResId(R.id.ud_dialog_btn_primary)
            .text(R.string.Mail_Setting_ThirdPartyClientLogin_New_CopyCode_Button).onClickListener { _, _ ->
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("code", info.code))
                forwardCallback?.jump()
            }
        val done = UDBaseDialogBuilder.ActionBuilder().actionResId(R.id.ud_dialog_btn_secondary)
            .text(R.string.Mail_Common_GotIt_Button).onClickListener { _, _ -> forwardCallback?.jump() }
        UDDialogBuilder(context).title(UIHelper.getString(R.string.Mail_Setting_ThirdPartyClientLogin_New_Code_Title))
            .message("${info.code}\n${info.address} · ${info.usage}")
            .autoDismiss(true)
            .cancelOnTouchOutside(cancelOnTouchOutside)
            .addActionButton(done)
            .addActionButton(copy)
            .show()
    }
}
