package com.ss.android.lark.mail.impl.link

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections

/** Opens links from mail pages in the browser. */
object MailLinkOpener {
    @JvmStatic
    fun open(services: MailUserServiceCollections, context: Context, link: String) {
        Log.i("MailLinkOpener", "open link for ${services.userSession.userId}")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
