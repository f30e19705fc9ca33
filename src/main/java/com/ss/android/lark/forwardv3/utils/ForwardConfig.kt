package com.ss.android.lark.forwardv3.utils

import com.ss.android.lark.featuregating.FeatureGatingModule

/** Which forward flow runs: the new launchers when their gate is on, else the template factories. */
object ForwardConfig {
    @JvmStatic
    fun isNewForwardEnabled(): Boolean = FeatureGatingModule.getFeatureGatingService().isEnable("messenger.forward.v3")
}
