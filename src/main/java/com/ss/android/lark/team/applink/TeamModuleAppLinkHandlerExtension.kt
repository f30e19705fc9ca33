package com.ss.android.lark.team.applink

import android.content.Context
import android.net.Uri
import com.ss.android.lark.applink.AppLink
import com.ss.android.lark.applink.AppLinkHandler
import com.ss.android.lark.applink.api.IAppLinkHandlerExtension

/** The team module's app links: its plug-in's paths, and the link that makes a team chat open. */
class TeamModuleAppLinkHandlerExtension : IAppLinkHandlerExtension {
    override fun getAppLinkHandlers(context: Context?): Map<String, AppLinkHandler> =
        TeamAppLinkPlugin().getAppLinkHandlers(context) + ("/client/team/set_open_chat" to object : TeamAppLinkHandler() {
            override fun handle(context: Context?, appLink: AppLink?): Boolean =
                SetOpenChatHandler.handle(context, appLink?.getUrl()?.let { Uri.parse(it) })
        })
}
