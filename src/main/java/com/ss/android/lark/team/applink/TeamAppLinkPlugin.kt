/*
 * Registers the team app link handlers by path: the feed path maps to TeamFeedAppLinkHandler and
 * the dynamic path maps to TeamEventAppLinkHandler. A new instance of each is created on every
 * call.
 */
package com.ss.android.lark.team.applink

import android.content.Context
import com.ss.android.lark.applink.AppLinkHandler
import com.ss.android.lark.applink.api.AppLinkHandlerPlugin
import com.ss.android.lark.applink.api.AppLinkHandlerProvider

@AppLinkHandlerPlugin
class TeamAppLinkPlugin : AppLinkHandlerProvider {
    override fun getAppLinkHandlers(context: Context?): Map<String, AppLinkHandler> {
        return mapOf(
            Pair("/client/team/feed", TeamFeedAppLinkHandler()),
            Pair("/client/team/dynamic", TeamEventAppLinkHandler())
        )
    }
}
