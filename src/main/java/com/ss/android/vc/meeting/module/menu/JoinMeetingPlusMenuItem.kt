/*
 * Supplies the join-meeting entry of the feed plus menu: a fixed key, a localized title, an icon
 * and a visibility rule applied to the passed view. onClick first reports the click through
 * MenuHitPoint, then opens the join page through the VideoChatService singleton with the source
 * tag join_room.
 */
package com.ss.android.vc.meeting.module.menu

import android.app.Activity
import android.view.View
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.feed.export.PlusMenuItem
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.VideoChatConfig
import com.ss.android.vc.service.authkey.AuthKeyHelper
import com.ss.android.vc.service.impl.VideoChatService

class JoinMeetingPlusMenuItem(private val activity: Activity) : PlusMenuItem {

    override fun getKey(): String {
        return "join_meeting"
    }

    override fun updateVisibility(view: View) {
        if (isJoinMeetingEnabled()) {
            UIUtils.show(view)
        } else {
            UIUtils.hide(view)
        }
    }

    override fun getTitle(): String {
        return activity.getString(R.string.Lark_View_JoinMeeting)
    }

    override fun getIconRes(): Int {
        return R.drawable.ud_icon_new_join_meeting_outlined
    }

    override fun onClick() {
        MenuHitPoint.sendFeedPlusClick(MenuHitPoint.FeedPlusClickParam.JOIN_MEETING)
        VideoChatService.getInstance().openJoinMeetingPage(activity, "join_room")
    }

    /**
     * True only when the meeting feature switch is on and VC authorization holds; if either is
     * false, updateVisibility hands the view to UIUtils.hide.
     */
    private fun isJoinMeetingEnabled(): Boolean {
        return VideoChatConfig.getDependency().meetingFeatureSwitch &&
               AuthKeyHelper.isVcAuthorized()
    }
}
