package com.ss.android.vc.meeting.model

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.VideoChat

/**
 * What the client knows of a running meeting: its topic and code, who is in it, and the server's
 * offers shown at its start. The meeting screen fills it as the meeting server tells.
 */
class MeetingData(val meetingId: String) {
    @Volatile var topic: String? = null
    @Volatile var meetingCode: String? = null
    @Volatile var type: VideoChat.Type = VideoChat.Type.MEET
    @Volatile var realTime: Boolean = false
    @Volatile var realMeetingMode: Boolean = false
    @Volatile var greatStartInfo: GreatStartInfo? = null
    @Volatile var myAiState: MyAiState? = null
    private val participantData = ParticipantData()

    fun getParticipantData(): ParticipantData = participantData
}

/** The meeting's participants: the ones this client lists, and the count the server gives. */
class ParticipantData {
    private val participants = java.util.concurrent.CopyOnWriteArrayList<ByteviewUser>()
    @Volatile private var totalCount = 0

    fun getParticipants(): List<ByteviewUser> = participants

    fun getTotalCount(): Int = maxOf(totalCount, participants.size)

    fun setParticipants(users: List<ByteviewUser>, total: Int) {
        participants.clear()
        participants.addAll(users)
        totalCount = total
    }
}

/** The server's offer of a great start (and of the breakout room finish info) for this meeting. */
class GreatStartInfo(private val showGreatStart: Boolean, private val showBreakoutRoomFinishInfo: Boolean) {
    fun shouldShowGreatStart() = showGreatStart
    fun shouldShowBreakoutRoomFinishInfo() = showBreakoutRoomFinishInfo
}

/** Whether My AI is on for this meeting. */
class MyAiState(private val enabled: Boolean) {
    fun isEnabled() = enabled
}
