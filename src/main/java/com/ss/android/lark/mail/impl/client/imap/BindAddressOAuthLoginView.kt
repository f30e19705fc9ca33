package com.ss.android.lark.mail.impl.client.imap

import android.view.View
import android.widget.ImageView
import com.norriren.component.universe_design.button.UDButton
import com.norriren.component.universe_design.edittext.UDEditText
import com.norriren.component.universe_design.edittext.UDTextInputLayout

/** The views of the page that binds an address through its provider's sign-in, as ButterKnife binds them. */
class BindAddressOAuthLoginView {
    @JvmField var rootView: View? = null
    @JvmField var backButton: ImageView? = null
    @JvmField var addressEditText: UDEditText? = null
    @JvmField var loginButton: UDButton? = null
    @JvmField var addressInputLayout: UDTextInputLayout? = null
}
