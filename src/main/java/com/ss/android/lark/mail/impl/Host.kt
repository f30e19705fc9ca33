package com.ss.android.lark.mail.impl

import com.ss.android.lark.featuregating.FeatureGatingModule

/** What the mail module takes from the app it runs in. */
class Host private constructor() {
    /** The app's feature gates. */
    val featureGatingDependency = FeatureGatingDependency()

    class FeatureGatingDependency {
        fun isFeatureEnabled(key: String): Boolean = FeatureGatingModule.getFeatureGatingService().isEnable(key)
    }

    companion object {
        private val INSTANCE = Host()

        @JvmStatic
        fun get(): Host = INSTANCE
    }
}
