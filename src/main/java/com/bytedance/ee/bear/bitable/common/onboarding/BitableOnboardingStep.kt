package com.bytedance.ee.bear.bitable.common.onboarding

import android.content.Context
import com.bytedance.ee.bear.bitable.common.analytic.BitableAnalytic
import com.bytedance.ee.bear.onboarding.export.OnboardingStep
import com.ss.android.lark.kacrc.R

/** The guide to the catalog bar, reported when its text is shown. */
class BitableOnboardingStep(private val analytic: BitableAnalytic) : OnboardingStep {
    override val key: String = "mobile_bitable_expose_catalog_intro"

    override fun text(context: Context): CharSequence {
        analytic.report("ccm_bitable_onboarding_view", mapOf("onboarding_key" to key))
        return context.getString(R.string.Bitable_Catalog_Onboarding_Desc)
    }
}
