/*
 * Base for team app link handlers that accepts every link in canOpen and answers true to
 * needBackToLark.
 */
package com.ss.android.lark.team.applink

import android.content.Context
import com.ss.android.lark.applink.AppLink
import com.ss.android.lark.applink.AppLinkHandler

abstract class TeamAppLinkHandler : AppLinkHandler() {
    override fun canOpen(context: Context?, appLink: AppLink?): Boolean {
        return true
    }

    override fun needBackToLark(): Boolean {
        return true
    }
}
