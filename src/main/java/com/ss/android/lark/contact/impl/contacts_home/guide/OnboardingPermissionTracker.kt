/*
 * Reports show, allow and deny of the onboarding permission prompt as monitor events, one event
 * name per outcome, with no extra data attached.
 */
package com.ss.android.lark.contact.impl.contacts_home.guide

import com.bytedance.apm.ApmAgent

object OnboardingPermissionTracker {
    fun trackShow() {
        ApmAgent.monitorEvent("contact_opt_onboarding_permission_show", null, null, null)
    }

    fun trackAllow() {
        ApmAgent.monitorEvent("contact_opt_onboarding_permission_allow", null, null, null)
    }

    fun trackDeny() {
        ApmAgent.monitorEvent("contact_opt_onboarding_permission_deny", null, null, null)
    }
}
