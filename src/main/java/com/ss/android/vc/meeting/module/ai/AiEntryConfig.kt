package com.ss.android.vc.meeting.module.ai

import com.ss.android.vc.service.config.featuregate.FeatureGateHelper

/** Whether the meeting's AI entry is offered; it is hidden where its feature gate says so. */
object AiEntryConfig {
    @JvmStatic
    fun isHidden(): Boolean = FeatureGateHelper.isEnabled("byteview.meeting.ai_entry_hidden")
}
