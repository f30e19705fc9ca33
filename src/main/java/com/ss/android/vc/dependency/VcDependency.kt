package com.ss.android.vc.dependency

/** What the meeting pages hand each other outside the meeting itself. */
class VcDependency private constructor() {
    /** A page left under the meeting-end page, finished once that page is shown. */
    interface BottomActivityCallback {
        fun finish()
    }

    class MeetingEndDependency internal constructor() {
        @Volatile
        private var bottomActivityCallback: BottomActivityCallback? = null

        fun getBottomActivityCallback(): BottomActivityCallback? = bottomActivityCallback

        fun setBottomActivityCallback(callback: BottomActivityCallback?) {
            bottomActivityCallback = callback
        }
    }

    private val meetingEndDependency = MeetingEndDependency()

    fun getMeetingEndDependency(): MeetingEndDependency = meetingEndDependency

    companion object {
        private val INSTANCE = VcDependency()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
