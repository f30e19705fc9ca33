package com.ss.android.lark.mail.impl

import android.content.Context
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.utils.LarkContext

/** What the mail module takes from the app it runs in. */
class Host private constructor() {
    /** The app's feature gates. */
    val featureGatingDependency = FeatureGatingDependency()
    private val guideDependency = GuideDependency()

    /** The app's one-time guides, each shown until it is removed. */
    fun getGuideDependency(): GuideDependency = guideDependency

    class GuideDependency {
        private fun prefs() = LarkContext.getApplication().getSharedPreferences("mail_guide", Context.MODE_PRIVATE)

        fun shouldShowGuidePage(key: String): Boolean = !prefs().getBoolean(key, false)

        fun removeGuidePage(key: String) {
            prefs().edit().putBoolean(key, true).apply()
        }
    }

    class FeatureGatingDependency {
        fun isFeatureEnabled(key: String): Boolean = FeatureGatingModule.getFeatureGatingService().isEnable(key)
    }

    companion object {
        private val INSTANCE = Host()

        @JvmStatic
        fun get(): Host = INSTANCE

        @JvmStatic
        fun depend(): Host = INSTANCE
    }
}
