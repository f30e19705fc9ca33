package com.ss.android.vc.meeting.module.menu

import android.app.Activity
import com.ss.android.lark.feed.export.IFeedPlusMenuProvider
import com.ss.android.lark.feed.export.PlusMenuItem

/** The meeting items of the feed's "+" menu: join, new meeting, go live, share screen. */
class PlusMenuProvider : IFeedPlusMenuProvider {
    override fun createMenuItems(activity: Activity): List<PlusMenuItem> = listOf(
        JoinMeetingPlusMenuItem(activity),
        NewMeetingPlusMenuItem(activity),
        NewWebinarLivePlusMenuItem(activity),
        ShareScreenPlusMenuItem(activity)
    )
}
