/*
 * Combines the scroll-optimization AB experiment with a feature gate into one switch.
 */
package com.ss.android.lark.mail.impl.message.lrscroll

import com.ss.android.lark.mail.impl.Host
import com.ss.android.lark.mail.impl.MailFeatureGatingKey
import com.ss.android.lark.mail.impl.abtest.MailAbTestUtils

class LrScrollOptimizeFlag {

    companion object {

        @JvmStatic
        fun isEnabled() : Boolean {
            // This value and the feature gate below must both be true. For example, AB true with
            // the gate false yields false.
            val abEnable = MailAbTestUtils.getExperimentValue(LrScrollOptimizeExperiment::class.java, true)
            val fgEnable = Host.get().featureGatingDependency.isFeatureEnabled(MailFeatureGatingKey.FEATURE_KEY_MESSAGE_LRSCROLL_OPTIMIZE_ENABLE)
            return abEnable && fgEnable
        }
    }
}
