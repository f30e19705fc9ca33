package com.ss.android.lark.mail.contact.impl.contacts_email.group

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.contact.impl.contacts_email.ContactRowsFragment
import com.ss.android.lark.mail.contact.impl.manager.MailContactManager
import com.ss.android.lark.utils.UIHelper

/** The mail groups of the account's contact book, with how many members each has. */
class MailGroupFragment : ContactRowsFragment() {
    override fun title(): String = UIHelper.getString(R.string.Mail_Contacts_MailGroups_Title)

    override fun rows(): List<Row> {
        val accountId = getAccountId().takeUnless { it.isNullOrEmpty() } ?: MailContactManager.getInstance().getAccountId()
        return MailContactManager.getInstance().getContacts(accountId, true).map { group ->
            Row("${group.name} <${group.address}> · ${UIHelper.getQuantityString(R.plurals.Mail_Contacts_MailGroup_Members, group.member_count ?: 0)}")
        }
    }
}
