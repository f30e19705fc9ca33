package com.ss.android.vc.meeting.utils.layoutinflater

import com.ss.android.vc.common.utils.MeetingPageCache

/** The layouts the meeting pages keep for reuse. */
object LayoutInflaterManager : MeetingPageCache() {
    @JvmStatic
    fun getInstance() = this
}
