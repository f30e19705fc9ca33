package com.ss.android.vc

import com.ss.android.lark.featuregating.FeatureGatingModule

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

    /** What the meeting module reads from the app's settings. */
    class Dependency internal constructor() {
        /** Whether meetings are offered in this app at all. */
        val meetingFeatureSwitch: Boolean
            get() = !FeatureGatingModule.getFeatureGatingService().isEnable("byteview.meeting.disable")
    }

    private val dependency = Dependency()

    @JvmStatic
    fun getDependency(): Dependency = dependency
}
