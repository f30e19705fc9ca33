/*
 * Handles the team dynamic app link by opening the team named in the teamId query parameter when
 * the search feature config is enabled.
 */
package com.ss.android.lark.team.applink

import android.content.Context
import android.net.Uri
import com.ss.android.lark.applink.AppLink
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.TeamNavigator
import com.ss.android.lark.team.TeamSettings
import com.ss.android.lark.utils.LarkContext

class TeamEventAppLinkHandler : TeamAppLinkHandler() {

    override fun handle(context: Context?, appLink: AppLink?): Boolean {
        // A null link or URL returns false straight away, which is the only case reported as not
        // handled.
        val uri = Uri.parse(appLink?.getUrl() ?: return false)
        // The link is consumed without any action while the feature is off
        if (!TeamSettings.SearchFeatureConfig.isEnabled()) {
            return true
        }
        val teamIdStr = uri.getQueryParameter("teamId")
        val teamId = teamIdStr?.toLongOrNull()
        Log.i(TAG, "handle teamId:$teamIdStr")
        // A missing or non-numeric teamId opens nothing but still returns true.
        if (teamId != null) {
            // The application context stands in when no context is supplied.
            val ctx = context ?: LarkContext.getApplication()
            TeamNavigator.openTeam(ctx, teamId)
        }
        return true
    }

    companion object {
        private const val TAG = "TeamEventAppLinkHandler"
    }
}
