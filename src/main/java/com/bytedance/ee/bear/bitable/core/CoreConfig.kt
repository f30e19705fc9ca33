package com.bytedance.ee.bear.bitable.core

import com.ss.android.lark.featuregating.service.impl.FeatureGatingService

/** The base core's switches, read from the feature gates. */
object CoreConfig {
    object Settings {
        object TreeRefresh {
            /** Whether a tree list redraws all rows on a fold instead of the changed range. */
            @JvmStatic
            fun useFullRefresh(): Boolean = FeatureGatingService.getInstance().isEnable("bitable.tree.full.refresh.enable")
        }
    }
}
