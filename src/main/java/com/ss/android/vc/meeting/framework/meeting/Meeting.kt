package com.ss.android.vc.meeting.framework.meeting

/**
 * A meeting this client takes part in, from the moment it is started or joined until it ends.
 * The media of the call are the meeting engine's; the app keeps the id and the state.
 */
class Meeting(val meetingId: String) {
    @Volatile
    var isEnded: Boolean = false
        internal set

    private val modules = MeetingModules()

    fun getModules(): MeetingModules = modules

    override fun toString() = "Meeting($meetingId, ended=$isEnded)"
}
