package com.ss.android.vc.net.service

import com.ss.android.vc.service.config.featuregate.FeatureGateHelper

/** The meeting module's function switches. */
object VCFunctionSwitchService {
    /** True when meeting pages open in their own task. */
    @JvmStatic
    fun getNewTaskAffinity(): Boolean = FeatureGateHelper.isEnabled("byteview.meeting.new_task_affinity")
}
