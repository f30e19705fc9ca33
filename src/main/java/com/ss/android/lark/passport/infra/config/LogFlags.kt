package com.ss.android.lark.passport.infra.config

import com.ss.android.lark.featuregating.FeatureGatingModule

/** The passport's log switches, as the settings give them before sign-in. */
object LogFlags {
    @JvmStatic
    fun isShareLogEnabled(): Boolean = FeatureGatingModule.getFeatureGatingService().isNoUserFGEnable("passport_share_log")
}
