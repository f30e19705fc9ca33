package com.ss.android.lark.mail.contact.impl.contacts_email

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.contact.impl.manager.MailContactManager
import com.ss.android.lark.utils.UIHelper

/** The name cards of one mail account's contact book (its id and address come in the arguments). */
class BusinessCardsFragment : ContactRowsFragment() {
    override fun title(): String = UIHelper.getString(R.string.Mail_Contacts_NameCards_Title) + " · " + (getAccountAddress() ?: "")

    override fun rows(): List<Row> = MailContactManager.getInstance().getContacts(getAccountId(), false).map { contact ->
        Row(listOfNotNull(contact.name, contact.address, contact.company).joinToString("\n"))
    }
}
