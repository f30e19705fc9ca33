package com.ss.android.vc

/** Process-wide facts of the meeting module. */
object VideoChatConfig {
    /** The task of the running meeting screen, or -1 when none runs. */
    @Volatile
    private var meetingTaskId: Int = -1

    @JvmStatic
    fun setMeetingTaskId(taskId: Int) {
        meetingTaskId = taskId
    }

    @JvmStatic
    fun getMeetingTaskId(): Int = meetingTaskId
}
