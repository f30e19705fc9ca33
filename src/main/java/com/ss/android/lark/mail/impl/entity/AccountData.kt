package com.ss.android.lark.mail.impl.entity

/** The user's mail accounts and the one selected. */
class AccountData(val accounts: List<MailAccount>, private val selectedId: String?) {
    /** The account switched to, else the first one; null when there is none. */
    fun getSelectedAccount(): MailAccount? = findAccount(selectedId) ?: accounts.firstOrNull()

    fun findAccount(accountId: String?): MailAccount? = accounts.firstOrNull { it.accountId == accountId }
}
