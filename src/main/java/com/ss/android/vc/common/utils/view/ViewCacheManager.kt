package com.ss.android.vc.common.utils.view

import com.ss.android.vc.common.utils.MeetingPageCache

/** The views the meeting pages keep for reuse. */
object ViewCacheManager : MeetingPageCache() {
    @JvmStatic
    fun getInstance() = this
}
