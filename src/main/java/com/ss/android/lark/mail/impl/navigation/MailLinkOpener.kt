package com.ss.android.lark.mail.impl.navigation

import android.content.Context
import android.content.Intent
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.entity.MailThread
import com.ss.android.lark.mail.impl.entity.SearchRet
import com.ss.android.lark.mail.impl.message.framework.MessageListActivity
import com.ss.android.lark.mail.impl.message.pageroute.intantinfo.MessageListIntenInfo
import com.ss.android.lark.mail.impl.message.preload.ViewProvider
import com.ss.android.lark.mail.impl.settings.subsetting.threadswipe.ThreadSwipeSettingDetailActivity
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost

/** Opens the mail module's pages for an account. */
object MailLinkOpener {
    /**
     * Opens the thread at matchPos of a list of threads (search results), for the host's user.
     * The thread the user picked, the view it was picked from and the search it came from are
     * logged with it.
     */
    @JvmStatic
    fun openMessageList(
        services: MailUserServiceCollections, context: Context?, host: ActivityHost?, infos: ArrayList<MessageListIntenInfo>, matchPos: Int,
        viewProvider: ViewProvider?, labelId: String?, thread: MailThread?, sessionId: String?, extra: SearchRet.Extra?, preload: Boolean
    ) {
        context ?: return
        Log.i("MailLinkOpener", "open thread ${thread?.getThreadId()} of $labelId from search ${extra?.searchId} ($sessionId), preload $preload over ${viewProvider?.getContainer()}")
        val intent = Intent(context, MessageListActivity::class.java)
            .putExtra(MessageListActivity.KEY_INTENT_INFO_LIST, infos)
            .putExtra(MessageListActivity.KEY_MATCH_POSITION, matchPos)
        SessionHelper.putSession(intent, host?.provideUserSession() ?: services.userSession)
        context.startActivity(intent)
    }

    /** The swipe actions of one side: 0 left, 1 right. */
    @JvmStatic
    fun openSwipeActionSetting(account: MailUserServiceCollections.AccountContext, context: Context, type: Int) {
        val intent = Intent(context, ThreadSwipeSettingDetailActivity::class.java).putExtra("key_setting_type", type)
        SessionHelper.putSession(intent, account.userSession)
        context.startActivity(intent)
    }
}
