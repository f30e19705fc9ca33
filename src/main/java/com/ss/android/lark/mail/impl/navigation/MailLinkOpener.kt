package com.ss.android.lark.mail.impl.navigation

import android.content.Context
import android.content.Intent
import com.ss.android.lark.mail.impl.settings.subsetting.threadswipe.ThreadSwipeSettingDetailActivity
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import com.ss.android.lark.passportc.convention.SessionHelper

/** Opens the mail module's pages for an account. */
object MailLinkOpener {
    /** The swipe actions of one side: 0 left, 1 right. */
    @JvmStatic
    fun openSwipeActionSetting(account: MailUserServiceCollections.AccountContext, context: Context, type: Int) {
        val intent = Intent(context, ThreadSwipeSettingDetailActivity::class.java).putExtra("key_setting_type", type)
        SessionHelper.putSession(intent, account.userSession)
        context.startActivity(intent)
    }
}
