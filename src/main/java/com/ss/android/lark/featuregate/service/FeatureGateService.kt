package com.ss.android.lark.featuregate.service

import com.ss.android.lark.featuregating.service.impl.FeatureGatingService
import javax.inject.Inject

/** The feature gates as an injectable service. */
class FeatureGateService @Inject constructor() {
    fun isEnable(key: String): Boolean = FeatureGatingService.getInstance().isEnable(key)
}
