package com.ss.android.lark.mail.impl.client.imap

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.entity.ImapServerInfo
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections

/**
 * The basic IMAP login page: address and password (for some providers, with how to get the
 * client password), a link to the servers by hand, and the login button.
 */
class ImapServerLoginView(
    @Suppress("UNUSED_PARAMETER") services: MailUserServiceCollections,
    private val activity: Activity,
    provider: TripartiteProvider?,
    isRebind: Boolean,
    address: String,
    hasGetPassView: Boolean
) : ImapServerContract.ImapServerView {
    private val addressEdit: EditText = activity.findViewById(R.id.mail_imap_login_address)
    private val passwordEdit: EditText = activity.findViewById(R.id.mail_imap_login_password)
    private val errorText: TextView = activity.findViewById(R.id.mail_imap_login_error)
    private val loginButton: View = activity.findViewById(R.id.mail_imap_login_button)

    init {
        activity.findViewById<View>(R.id.mail_login_activity_back_button).setOnClickListener { activity.onBackPressed() }
        activity.findViewById<View>(R.id.mail_imap_login_get_password).visibility = if (hasGetPassView) View.VISIBLE else View.GONE
        addressEdit.setText(address)
        addressEdit.isEnabled = !isRebind
        activity.findViewById<TextView>(R.id.mail_imap_login_title).text =
            activity.getString(R.string.Mail_ThirdClient_LoginTitle) + if (provider != null) " · $provider" else ""
    }

    override fun setDelegate(delegate: ImapServerContract.ImapServerView.Delegate) {
        loginButton.setOnClickListener { delegate.onLogin() }
        activity.findViewById<View>(R.id.mail_imap_login_advanced).setOnClickListener { delegate.onAdvancedSetting() }
    }

    override fun show(info: ImapServerInfo) {
        info.address?.let { addressEdit.setText(it) }
        info.password?.let { passwordEdit.setText(it) }
    }

    override fun readInput(info: ImapServerInfo) {
        info.address = addressEdit.text.toString()
        info.password = passwordEdit.text.toString()
    }

    override fun showError(message: String?) {
        errorText.text = message
        errorText.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    override fun setLoading(loading: Boolean) {
        loginButton.isEnabled = !loading
    }
}
