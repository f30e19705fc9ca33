package com.ss.android.vc.service.config.featuregate

import com.ss.android.lark.featuregating.FeatureGatingModule

object FeatureGateHelper {
    @JvmStatic
    fun isEnabled(key: String): Boolean = FeatureGatingModule.getFeatureGatingService().isEnable(key)
}
