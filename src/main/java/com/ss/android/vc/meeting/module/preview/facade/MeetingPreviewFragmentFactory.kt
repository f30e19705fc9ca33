package com.ss.android.vc.meeting.module.preview.facade

import com.ss.android.vc.meeting.module.preview.JoinMeetingPreviewFragment
import com.ss.android.vc.meeting.module.preview.MeetingPreviewBaseFragment
import com.ss.android.vc.meeting.module.preview.PreviewTypeUtils

/** Makes the preview page for a preview type; null for a type that has none. */
object MeetingPreviewFragmentFactory {
    @JvmStatic
    fun create(previewType: Int): MeetingPreviewBaseFragment? = when (previewType) {
        PreviewTypeUtils.TYPE_JOIN -> JoinMeetingPreviewFragment()
        else -> null
    }
}
