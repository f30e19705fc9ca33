package com.ss.android.lark.team

import com.ss.android.lark.featuregating.FeatureGatingModule

/** The team module's switches. */
object TeamSettings {
    object SearchFeatureConfig {
        /** Team links and search are on for the tenant (their feature gate). */
        @JvmStatic
        fun isEnabled(): Boolean = FeatureGatingModule.getFeatureGatingService().isEnable("lark.team.search")

        /** The members page searches members by name (its feature gate). */
        @JvmStatic
        fun isSearchEnable(): Boolean = FeatureGatingModule.getFeatureGatingService().isEnable("lark.team.member.search")
    }
}
