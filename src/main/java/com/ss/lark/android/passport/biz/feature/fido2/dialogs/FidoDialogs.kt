package com.ss.lark.android.passport.biz.feature.fido2.dialogs

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.lark.android.passport.biz.feature.fido2.FidoShellActivityViewModel
import com.ss.lark.android.passport.biz.feature.fido2.recommend.view.item.RecommendItem
import com.ss.lark.android.passport.biz.feature.fido2.session.AuthResult

/** A FIDO page dialog: a title over a column of choices; cancelling it (back, or a tap outside) calls onCancel. */
abstract class FidoDialog(context: Context) : Dialog(context) {
    private val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 48, 48, 24)
    }

    init {
        setContentView(column)
    }

    protected fun render(title: CharSequence, onCancel: () -> Unit, vararg rows: View) {
        column.removeAllViews()
        column.addView(TextView(context).apply {
            text = title
            textSize = 17f
        })
        rows.forEach { column.addView(it) }
        setOnCancelListener { onCancel() }
        show()
    }

    protected fun button(id: Int, text: Int, onClick: () -> Unit) = Button(context).apply {
        this.id = id
        setText(text)
        setOnClickListener { onClick() }
    }
}

/** The choice of authenticator: the system's passkey (where allowed), this device, or a USB key. */
class FidoSelectDialog(context: Context) : FidoDialog(context) {
    fun show(
        stage: AuthResult.AuthStage,
        onPlatform: (useDefaultApi: Boolean) -> Unit,
        onCrossPlatform: () -> Unit,
        onCancel: () -> Unit,
        enableDeviceAuth: Boolean
    ) {
        val rows = mutableListOf<View>()
        if (enableDeviceAuth) rows += button(R.id.fido_select_passkey, R.string.Lark_Passport_AccountSecurity_SecurityKeys_SysPasskey_Title) { onPlatform(true) }
        rows += button(R.id.fido_select_platform, R.string.app_b_fido_this_device) { onPlatform(false) }
        rows += button(R.id.fido_select_usb, R.string.app_b_fido_usb) { onCrossPlatform() }
        render(context.getString(R.string.app_b_fido_select_title, stage.options().rpId()), onCancel, *rows.toTypedArray())
    }
}

/** The credentials to choose from, one row each. */
class FidoSelectKeyDialog(context: Context) : FidoDialog(context) {
    fun show(items: List<RecommendItem>, onCancel: () -> Unit) {
        val rows = items.map { item ->
            TextView(context).apply {
                text = item.title() + "\n" + item.description()
                setPadding(0, 24, 0, 24)
                setOnClickListener { item.onClick(it) }
            }
        }
        render(context.getString(R.string.app_b_fido_choose_key), onCancel, *rows.toTypedArray())
    }
}

/** Waiting for the USB key: to be attached, then to be touched. */
class FidoUSBAttachDialog(context: Context) : FidoDialog(context) {
    fun showAttach(state: FidoShellActivityViewModel.USBAttachState, onCancel: () -> Unit) =
        render(context.getString(R.string.app_b_fido_insert_key), onCancel)

    fun showUserPresence(state: FidoShellActivityViewModel.USBUpState, onCancel: () -> Unit) =
        render(context.getString(R.string.app_b_fido_touch_key), onCancel)
}

/** The USB key's PIN. */
class FidoUSBPinDialog(context: Context) : FidoDialog(context) {
    fun show(state: FidoShellActivityViewModel.USBPinState, onPin: (String) -> Unit, onCancel: () -> Unit) {
        val input = EditText(context).apply {
            id = R.id.fido_pin_input
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        render(context.getString(R.string.app_b_fido_enter_pin), onCancel, input,
            button(R.id.fido_pin_ok, R.string.app_b_next) { onPin(input.text.toString()) })
    }
}
