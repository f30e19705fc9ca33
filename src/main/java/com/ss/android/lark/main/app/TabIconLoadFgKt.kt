/*
 * Exposes a tab icon-load feature gate that is read once on first access and logged.
 */
package com.ss.android.lark.main.app

import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.log.Log

val isIconLoadEnabled: Boolean
    get() = featureFlag.value

/**
 * Synchronized lazy evaluation keeps concurrent first reads to a single gate query.
 */
private val featureFlag = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    FeatureGatingModule.getFeatureGatingService().isEnable("lark.android.main.tab.icon_load_type")
        .also { Log.i("TabModule_FgSyncUtil", "lark.android.main.tab.icon_load_type -> $it") }
}
