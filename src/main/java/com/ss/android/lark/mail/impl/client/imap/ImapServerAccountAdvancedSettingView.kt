package com.ss.android.lark.mail.impl.client.imap

import android.app.Activity
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import butterknife.ButterKnife
import com.norriren.component.universe_design.button.UDButton
import com.norriren.component.universe_design.edittext.UDEditText
import com.norriren.component.universe_design.edittext.UDTextInputLayout
import com.norriren.component.universe_design.notice.UDNotice
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.entity.ImapServerInfo
import com.ss.android.lark.ui.CommonTitleBar

/**
 * The advanced IMAP login page: the address and password with the IMAP (receiving) and SMTP
 * (sending) servers and ports by hand. On a rebind the address stays as it is. Problems show in
 * the notice bar.
 */
class ImapServerAccountAdvancedSettingView(
    private val activity: Activity,
    private val isRebind: Boolean,
    private val address: String,
    private val password: String
) : ImapServerContract.ImapServerView {
    @JvmField var mTitleBar: CommonTitleBar? = null
    @JvmField var mUdNotice: UDNotice? = null
    @JvmField var addressEditText: UDEditText? = null
    @JvmField var passwordEditText: UDEditText? = null
    @JvmField var receiverServerInput: UDEditText? = null
    @JvmField var receiverPortInput: UDEditText? = null
    @JvmField var senderServerInput: UDEditText? = null
    @JvmField var senderPortInput: UDEditText? = null
    @JvmField var submitButton: UDButton? = null
    @JvmField var scrollView: ScrollView? = null
    @JvmField var rootView: View? = null
    @JvmField var addressInputLayout: UDTextInputLayout? = null
    @JvmField var imapServerLayout: UDTextInputLayout? = null
    @JvmField var smtpServerLayout: UDTextInputLayout? = null
    @JvmField var receiverServerTitle: TextView? = null
    @JvmField var receiverPortTitle: TextView? = null
    @JvmField var senderServerTitle: TextView? = null
    @JvmField var senderPortTitle: TextView? = null

    init {
        ButterKnife.bind(this, activity)
        mTitleBar!!.setTitle(R.string.Mail_ThirdClient_AdvancedSettings)
        mTitleBar!!.setLeftClickListener { activity.onBackPressed() }
        addressEditText!!.isEnabled = !isRebind
    }

    override fun setDelegate(delegate: ImapServerContract.ImapServerView.Delegate) {
        submitButton!!.setOnClickListener { delegate.onLogin() }
    }

    override fun show(info: ImapServerInfo) {
        addressEditText!!.setText(info.address ?: address)
        passwordEditText!!.setText(info.password ?: password)
        receiverServerInput!!.setText(info.imapServer)
        receiverPortInput!!.setText(info.imapPort.toString())
        senderServerInput!!.setText(info.smtpServer)
        senderPortInput!!.setText(info.smtpPort.toString())
    }

    override fun readInput(info: ImapServerInfo) {
        info.address = addressEditText!!.text.toString()
        info.password = passwordEditText!!.text.toString()
        info.imapServer = receiverServerInput!!.text.toString().trim()
        info.imapPort = receiverPortInput!!.text.toString().toIntOrNull() ?: 0
        info.smtpServer = senderServerInput!!.text.toString().trim()
        info.smtpPort = senderPortInput!!.text.toString().toIntOrNull() ?: 0
    }

    override fun showError(message: String?) {
        mUdNotice!!.text = message ?: activity.getString(R.string.Mail_ThirdClient_AdvancedSettings_Notice)
        scrollView!!.smoothScrollTo(0, 0)
    }

    override fun setLoading(loading: Boolean) {
        submitButton!!.isEnabled = !loading
    }
}
