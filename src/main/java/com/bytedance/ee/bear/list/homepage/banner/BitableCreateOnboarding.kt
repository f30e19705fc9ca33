package com.bytedance.ee.bear.list.homepage.banner

/** The onboarding task of each create action that is new to the user; its row shows a badge until done. */
object BitableCreateOnboarding {
    @JvmStatic
    fun getOnboardingKeys(): Map<String, Any?> = mapOf(
        BitableCreateActionItem.TYPE_FORM to "mobile_bitable_create_form_new"
    )
}
