package com.ss.android.lark.mail.impl.message.switchaccount

/** A mail message to open, with the address (account) it was sent to. */
class MailMessageEntity(val messageId: String, val address: Address?) {
    /** A mail account's address; an offline account cannot be switched to. */
    class Address(val accountId: String, val isOffLine: Boolean)
}
