package com.ss.android.vc.common.utils.resource

import com.ss.android.vc.common.utils.MeetingPageCache

/** The resources the meeting pages keep for reuse. */
object ResourceCacheManager : MeetingPageCache() {
    @JvmStatic
    fun getInstance() = this
}
