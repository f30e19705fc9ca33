package com.ss.android.lark.team.applink

import android.content.Context
import android.net.Uri
import com.ss.android.lark.applink.AppLink
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.TeamModule
import com.ss.android.lark.team.TeamSettings
import com.ss.android.lark.team.entity.TeamFeedAction
import com.ss.android.lark.team.feed.TeamFeedManager
import com.ss.android.lark.team.stastics.TeamStatistics
import com.ss.android.lark.utils.LarkContext

class TeamFeedAppLinkHandler : TeamAppLinkHandler() {

    override fun handle(context: Context?, appLink: AppLink?): Boolean {
        // Only a missing URL yields false; a disabled feature or a bad teamId still returns true.
        val uri = Uri.parse(appLink?.getUrl() ?: return false)
        // The link is consumed without any action while the feature is off
        if (!TeamSettings.SearchFeatureConfig.isEnabled()) {
            return true
        }
        val teamIdStr = uri.getQueryParameter("teamId")
        val teamId = teamIdStr?.toLongOrNull()
        Log.i(TAG, "handle teamId:$teamIdStr")
        if (teamId != null) {
            // Selects the team, forwards its unread count (0 when absent from the map), then
            // notifies the feed and records the open.
            val feedManager = TeamFeedManager.getInstance()
            feedManager.dispatch(TeamFeedAction.SelectTeamAction(teamId))
            val counts = feedManager.teamUnreadCounts().value
            val unreadCount = counts[teamId] ?: 0
            TeamModule.getInstance().lazyFeedDependency.get()!!.updateUnreadCount(teamId, unreadCount)
            // The application context stands in when the caller gives none.
            TeamModule.getInstance().getMainDependency().notifyFeed(context ?: LarkContext.getApplication())
            TeamStatistics.recordOpen(teamId)
        }
        return true
    }

    companion object {
        private const val TAG = "TeamFeedHandler"
    }
}
