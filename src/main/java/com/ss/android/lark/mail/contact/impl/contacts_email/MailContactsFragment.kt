package com.ss.android.lark.mail.contact.impl.contacts_email

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.contact.impl.manager.MailContactManager
import com.ss.android.lark.utils.UIHelper

/** The name cards of the mail account in use (the one in the arguments, else the one set last). */
class MailContactsFragment : ContactRowsFragment() {
    private fun accountId(): String = getAccountId().takeUnless { it.isNullOrEmpty() } ?: MailContactManager.getInstance().getAccountId()

    override fun title(): String = UIHelper.getString(R.string.Mail_Contacts_Title)

    override fun rows(): List<Row> = MailContactManager.getInstance().getContacts(accountId(), false).map { Row("${it.name} <${it.address}>") }
}
