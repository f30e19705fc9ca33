package com.ss.android.vc.meeting.module.meetingdialog.participantmanage

import com.ss.android.vc.entity.VideoChat

/** Reports what the user does in the participant-management dialog. */
interface ParticipantReportListener {
    fun trackAction(action: String, source: String, videoChat: VideoChat?)
    fun trackActionWithFlag(action: String, source: String, flag: Boolean, videoChat: VideoChat?)
    fun trackActionByFlag(flag: Boolean, action: String, source: String, videoChat: VideoChat?)
    fun trackStatus(action: String, source: String, videoChat: VideoChat?)
    fun trackStatusByFlag(flag: Boolean, action: String, source: String, videoChat: VideoChat?)
    fun trackToggle(action: String, source: String, videoChat: VideoChat?)
    fun trackToggleByFlag(flag: Boolean, action: String, source: String, videoChat: VideoChat?)
    fun trackClick(action: String, source: String, videoChat: VideoChat?)
}
