package com.ss.android.lark.search.impl.func.pick.config.mailuser

import com.ss.android.lark.search.impl.func.pick.config.UserChatPickerFragment
import com.ss.android.lark.search.widget.BasePicker

/** Picks one mail user of those offered. */
class MailUserPickerFragment : UserChatPickerFragment() {
    override val resultKey = "open_search/picker/mail_user"
    override fun createCallback(): BasePicker.PickCallback = MailUserPickerCallback(this)
}
