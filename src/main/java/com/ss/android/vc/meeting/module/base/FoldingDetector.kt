package com.ss.android.vc.meeting.module.base

import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.meeting.framework.meeting.Meeting

/**
 * Follows the fold posture over a meeting: whether it is folded now, how many times it was
 * folded, and how many layout passes were seen.
 */
class FoldingDetector(private val meeting: Meeting) {
    var isFolding = false
        private set
    var foldCount = 0
        private set
    var layoutPasses = 0
        private set

    /** A new layout pass has begun. */
    fun refresh() {
        layoutPasses++
    }

    fun setFolding(folding: Boolean) {
        if (folding == isFolding) return
        isFolding = folding
        if (folding) foldCount++
        VcLogger.info("FoldingDetector", "[setFolding]", "meeting=${meeting.meetingId} folding=$folding count=$foldCount")
    }
}
