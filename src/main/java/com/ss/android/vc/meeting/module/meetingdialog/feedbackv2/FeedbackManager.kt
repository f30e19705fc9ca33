package com.ss.android.vc.meeting.module.meetingdialog.feedbackv2

import com.ss.android.vc.common.log.VcLogger

/** The meeting feedback entry: prepared once when a page that offers feedback opens. */
object FeedbackManager {
    @Volatile
    var isPrepared = false
        private set

    fun prepare() {
        if (isPrepared) return
        isPrepared = true
        VcLogger.info("FeedbackManager", "[prepare]", "feedback entry ready")
    }
}
