package com.ss.android.vc.meeting.module.mvptemp

import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.framework.meeting.Meeting
import com.ss.android.vc.meeting.model.MeetingData

/** The meeting as the modules of its screen see it, and the data the client holds of it. */
class MeetingService(private val meeting: Meeting) {
    private val meetingData = MeetingData(meeting.meetingId)

    fun getMeeting(): Meeting = meeting
    fun getMeetingData(): MeetingData = meetingData
    fun getMeetingModel(): MeetingData = meetingData
    fun getMeetingId(): String = meeting.meetingId
    fun getVideoChat(): VideoChat = VideoChat(meeting.meetingId)
    fun getVideoChatType(): VideoChat.Type = meetingData.type
    fun getMeetingTopic(): String? = meetingData.topic
    fun getMeetingCode(): String? = meetingData.meetingCode
    fun getCurrentParticipantData() = meetingData.getParticipantData()
    fun getRealTime(): Boolean = meetingData.realTime
    fun getRealMeetingMode(): Boolean = meetingData.realMeetingMode
    fun getGreatStartInfo() = meetingData.greatStartInfo
    fun getMyAiState() = meetingData.myAiState
}
