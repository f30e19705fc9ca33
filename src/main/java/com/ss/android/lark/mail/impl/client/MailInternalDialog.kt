package com.ss.android.lark.mail.impl.client

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.UIHelper

/**
 * Before the app hands the user to a provider's sign-in page: the provider's icon in its colour,
 * the page it goes to, and a button that goes on. One dialog is reused for every provider.
 */
class MailInternalDialog(private val context: Context, private val rootView: View?) {
    private var dialog: AlertDialog? = null

    fun show(name: String, color: Int, iconId: Int, url: String, listener: View.OnClickListener, dismissProgressDialog: Boolean) {
        Log.i("MailInternalDialog", "show $name, dismiss progress $dismissProgressDialog")
        dialog?.dismiss()
        val padding = UIHelper.dp2px(20f)
        val icon = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, iconId)?.mutate()?.apply { setColorFilter(color, PorterDuff.Mode.SRC_ATOP) })
        }
        val text = TextView(context).apply { text = context.getString(R.string.Mail_FreeBind_GoToProvider_Desc, url) }
        val go = Button(context).apply {
            id = R.id.mail_internal_dialog_go
            setText(R.string.Mail_FreeBind_Continue_Button)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(icon, LinearLayout.LayoutParams(UIHelper.dp2px(40f), UIHelper.dp2px(40f)))
            addView(text)
            addView(go)
        }
        val shown = AlertDialog.Builder(context).setView(content).create()
        go.setOnClickListener {
            shown.dismiss()
            listener.onClick(rootView ?: it)
        }
        dialog = shown
        shown.show()
    }
}
