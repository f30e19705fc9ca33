package com.ss.android.lark.mail.contact.impl.contacts_email.meta

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.contact.impl.contacts_email.BusinessCardsActivity
import com.ss.android.lark.mail.contact.impl.contacts_email.ContactRowsFragment
import com.ss.android.lark.mail.contact.impl.manager.MailContactManager
import com.ss.android.lark.utils.UIHelper

/** The contact books of the user's mail accounts; a tap opens one book's name cards. */
class MailContactMetaFragment : ContactRowsFragment() {
    override fun title(): String = UIHelper.getString(R.string.Mail_Contacts_Title)

    override fun rows(): List<Row> = MailContactManager.getInstance().getMetaList().map { meta ->
        Row("${meta.address()} (${meta.numCount()})") {
            MailContactManager.getInstance().selectMeta(meta)
            (activity as? BusinessCardsActivity)?.replaceToBusinessCardsFragment(meta)
        }
    }
}
