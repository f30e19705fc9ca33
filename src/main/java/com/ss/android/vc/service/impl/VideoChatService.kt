package com.ss.android.vc.service.impl

import android.app.Activity
import android.content.Intent
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.meeting.module.base.MeetingRootActivityAffinity
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivity
import com.ss.android.vc.meeting.module.preview.PreviewTypeUtils
import com.ss.android.vc.meeting.module.preview.facade.MeetingPreviewActivity
import java.util.UUID

/**
 * The meeting module's entries for other screens. A new meeting, a live webinar or a screen share
 * starts a meeting of its own; joining opens the join preview, which joins the meeting given by
 * its number.
 */
class VideoChatService private constructor() {
    private fun startMeeting(activity: Activity, meetingId: String, source: String) {
        VcLogger.info("VideoChatService", "[startMeeting]", "source=$source")
        activity.startActivity(Intent(activity, MeetingRootActivityAffinity::class.java)
            .putExtra(ByteRTCMeetingActivity.EXTRA_MEETING_ID, meetingId)
            .putExtra(EXTRA_SOURCE, source))
    }

    fun openCreateMeetingPage(activity: Activity, source: String) = startMeeting(activity, UUID.randomUUID().toString(), source)

    fun openCreateWebinarLivePage(activity: Activity, source: String) = startMeeting(activity, UUID.randomUUID().toString(), source)

    fun openLocalSharePage(activity: Activity, source: String) = startMeeting(activity, UUID.randomUUID().toString(), source)

    fun openJoinMeetingPage(activity: Activity, source: String) {
        activity.startActivity(Intent(activity, MeetingPreviewActivity::class.java)
            .putExtra(PARAM_PREVIEW_TYPE, PreviewTypeUtils.TYPE_JOIN)
            .putExtra(EXTRA_SOURCE, source))
    }

    fun joinMeeting(activity: Activity, meetingId: String, source: String) = startMeeting(activity, meetingId, source)

    companion object {
        const val EXTRA_SOURCE = "source"
        const val PARAM_PREVIEW_TYPE = "param_preview_type"
        private val INSTANCE = VideoChatService()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
