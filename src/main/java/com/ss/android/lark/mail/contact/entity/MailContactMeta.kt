package com.ss.android.lark.mail.contact.entity

/** One mail account's contact book: the account, its address, and how many contacts it holds. */
class MailContactMeta(private val accountId: String, private val address: String, private val numCount: Long) {
    fun accountId(): String = accountId

    fun address(): String = address

    fun numCount(): Long = numCount
}
