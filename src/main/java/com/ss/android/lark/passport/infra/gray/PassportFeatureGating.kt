package com.ss.android.lark.passport.infra.gray

import com.ss.android.lark.featuregating.FeatureGatingModule

object PassportFeatureGating {
    /** The authorization management page opens in the open platform's web container. */
    @JvmStatic
    fun isOpenByOpenPlatformEnabled(): Boolean =
        FeatureGatingModule.getFeatureGatingService().isEnable("passport.auth_management.open_by_op")
}
