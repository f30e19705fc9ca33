/*
 * Supplies the new-meeting entry of the feed plus menu, built like the join entry: a fixed key, a
 * localized title, an icon and a visibility check applied to the passed view. A click is reported
 * through MenuHitPoint before the create-meeting page opens with the source tag plus_new_meeting.
 */
package com.ss.android.vc.meeting.module.menu

import android.app.Activity
import android.view.View
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.feed.export.PlusMenuItem
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.VideoChatConfig
import com.ss.android.vc.service.authkey.AuthKeyHelper
import com.ss.android.vc.service.authkey.VCAuthKey
import com.ss.android.vc.service.impl.VideoChatService

class NewMeetingPlusMenuItem(private val activity: Activity) : PlusMenuItem {

    override fun getKey(): String {
        return "new_meeting"
    }

    override fun updateVisibility(view: View) {
        if (isNewMeetingEnabled()) {
            UIUtils.show(view)
        } else {
            UIUtils.hide(view)
        }
    }

    override fun getTitle(): String {
        return activity.getString(R.string.Lark_View_NewMeeting)
    }

    override fun getIconRes(): Int {
        return R.drawable.ud_icon_video_outlined
    }

    override fun onClick() {
        MenuHitPoint.sendFeedPlusClick(MenuHitPoint.FeedPlusClickParam.NEW_MEETING)
        VideoChatService.getInstance().openCreateMeetingPage(activity, "plus_new_meeting")
    }

    /**
     * Requires both the meeting feature switch and the VcStartMeeting auth key, instead of the
     * isVcAuthorized check the join entry uses.
     */
    private fun isNewMeetingEnabled(): Boolean {
        return VideoChatConfig.getDependency().meetingFeatureSwitch && AuthKeyHelper.hasAuthKey(
            VCAuthKey.VcStartMeeting)
    }
}
