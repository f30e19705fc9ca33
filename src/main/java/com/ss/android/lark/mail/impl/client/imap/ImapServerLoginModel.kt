package com.ss.android.lark.mail.impl.client.imap

import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.norriren.framework.callback.Entity.ErrorResult
import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.TripartiteProviderConfig
import com.ss.android.lark.mail.impl.entity.ImapServerInfo
import com.ss.android.lark.mail.impl.entity.MailAccount
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections

/**
 * An IMAP account to bind: what the user typed over the provider's default servers. Binding adds
 * the account to the user's mail accounts (or, on a rebind, updates the account of that address)
 * and makes it the one in use.
 */
class ImapServerLoginModel(
    private val defaultConfig: TripartiteProviderConfig,
    private val isAdvanced: Boolean,
    imapServerInfo: ImapServerInfo?,
    private val accounts: MailUserServiceCollections.AccountService
) {
    val info: ImapServerInfo = imapServerInfo ?: ImapServerInfo().apply { isAdvanced = this@ImapServerLoginModel.isAdvanced }

    init {
        if (info.imapServer.isNullOrEmpty()) {
            info.imapServer = defaultConfig.imapServer
            info.imapPort = defaultConfig.imapPort
            info.smtpServer = defaultConfig.smtpServer
            info.smtpPort = defaultConfig.smtpPort
        }
    }

    val provider: TripartiteProvider?
        get() = defaultConfig.provider

    /** The first problem with the input, or null when it can be bound. */
    fun check(): Int? = when {
        info.address.isNullOrBlank() || !ADDRESS.matches(info.address!!.trim()) -> INVALID_ADDRESS
        info.password.isNullOrEmpty() -> EMPTY_PASSWORD
        info.imapServer.isNullOrBlank() || info.smtpServer.isNullOrBlank() || info.imapPort !in 1..65535 || info.smtpPort !in 1..65535 -> INVALID_SERVER
        else -> null
    }

    fun bind(done: (ErrorResult?) -> Unit) {
        val address = info.address!!.trim()
        accounts.bindAccount(address, { account ->
            account.name(account.name ?: address.substringBefore('@')).bind_state(MailAccount.BIND_STATE_BOUND).status(0).provider(provider)
                .imap_server("${info.imapServer}:${info.imapPort}").smtp_server("${info.smtpServer}:${info.smtpPort}").password(info.password)
        }, done)
    }

    companion object {
        const val INVALID_ADDRESS = 1
        const val EMPTY_PASSWORD = 2
        const val INVALID_SERVER = 3
        private val ADDRESS = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
