package com.ss.android.lark.mail.impl.utils.toast

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.norriren.component.universe_design.toast.LoadingToast
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity
import com.ss.android.lark.utils.LarkContext

/**
 * The mail module's toasts with an icon: success, failure, or one given. A toast allowed only on
 * mail pages is dropped when no mail page is in front.
 */
object MailToastV2 {
    enum class AllowType { ANY, MAIL_PAGE }

    /** A toast to show later: its text and icon. */
    class ToastModel(val text: CharSequence?, val icon: Drawable?)

    class Builder @JvmOverloads constructor(context: Context? = null) {
        private val context: Context = context ?: LarkContext.getApplication()
        private var allowType = AllowType.ANY
        private var text: CharSequence? = null
        private var icon: Drawable? = null
        private var dismissListener: UDToast.OnDismissListener? = null

        fun allowType(type: AllowType) = apply { allowType = type }

        fun success() = setIconRes(R.drawable.ud_icon_succeed_colorful)

        fun failure() = setIconRes(R.drawable.ud_icon_more_close_outlined)

        fun setIconRes(iconRes: Int) = apply { icon = ContextCompat.getDrawable(context, iconRes) }

        fun setIcon(drawable: Drawable?) = apply { icon = drawable }

        fun text(textRes: Int) = apply { text = context.getText(textRes) }

        fun setText(text: CharSequence?) = apply { this.text = text }

        fun setMessage(text: CharSequence) = setText(text)

        fun setMessage(textRes: Int) = text(textRes)

        fun setOnDismissListener(listener: UDToast.OnDismissListener?) = apply { dismissListener = listener }

        fun build(): ToastModel = ToastModel(text, icon)

        /** The toast made for the context, shown by [show] on this builder. */
        private var made: LoadingToast? = null

        fun create(context: Context): LoadingToast =
            UDToast.Builder(context).setText(text).setIcon(icon).setOnDismissListener(dismissListener).build().also { made = it }

        fun show() {
            if (allowType == AllowType.MAIL_PAGE && !BaseMailFragmentActivity.isMailPageResumed()) return
            (made ?: create(context)).show()
        }
    }

    @JvmStatic
    fun show(model: ToastModel) {
        Builder().setText(model.text).setIcon(model.icon).show()
    }
}
