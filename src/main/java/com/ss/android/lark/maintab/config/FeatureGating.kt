package com.ss.android.lark.maintab.config

import com.ss.android.lark.featuregating.FeatureGatingModule

/**
 * The main tab's feature gates.
 */
object FeatureGating {
    /** Opens the app grid as the V2 launcher, laid out for the window's width. */
    @JvmStatic
    fun ooMaintabOptimizeEnabled(): Boolean =
        FeatureGatingModule.getFeatureGatingService().isEnable("lark.android.maintab.oo_optimize")
}
