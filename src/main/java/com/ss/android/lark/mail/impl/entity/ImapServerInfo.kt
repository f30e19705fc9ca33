package com.ss.android.lark.mail.impl.entity

/** What the IMAP login page collects: the address and password, and the servers when set by hand. */
class ImapServerInfo {
    var address: String? = null
    var password: String? = null
    var isFirstBind = true
    var isAdvanced = false
    var imapServer: String? = null
    var imapPort = 0
    var smtpServer: String? = null
    var smtpPort = 0
}
