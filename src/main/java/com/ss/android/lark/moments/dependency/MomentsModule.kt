package com.ss.android.lark.moments.dependency

import com.ss.android.lark.featuregating.FeatureGatingModule

/** The Moments module's switches. */
object MomentsModule {
    class MomentsFeatureSwitch private constructor() {
        /** Moments is on for the tenant (its feature gate). */
        fun isMomentsEnabled(): Boolean = FeatureGatingModule.getFeatureGatingService().isEnable("moments.client.enable")

        companion object {
            private val INSTANCE = MomentsFeatureSwitch()

            @JvmStatic
            fun getInstance(): MomentsFeatureSwitch = INSTANCE
        }
    }
}
