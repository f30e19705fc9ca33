/*
 * Chooses which contacts-home onboarding guide to show, based on two feature gates.
 */
package com.ss.android.lark.contact.impl.contacts_home.guide

import android.app.Activity
import android.view.View
import com.ss.android.lark.featuregating.FeatureGatingModule

object OnboardingGuide {

    private fun isOnboardingEnabled(): Boolean {
        return FeatureGatingModule.getFeatureGatingService()
            .isEnable("lark.client.onboarding.opt")
    }

    private fun isSpotlightEnabled(): Boolean {
        return FeatureGatingModule.getFeatureGatingService()
            .isEnable("lark.ug.reach.spotlight")
    }

    /**
     * Does nothing unless the onboarding gate is on. The spotlight gate then picks SpotlightGuide,
     * otherwise AnchorGuide, and listener is passed only to AnchorGuide.
     */
    fun show(activity: Activity, anchorView: View, listener: View.OnClickListener?) {
        if (!isOnboardingEnabled()) {
            return
        }
        if (isSpotlightEnabled()) {
            SpotlightGuide(activity, anchorView).show()
        } else {
            AnchorGuide.show(activity, anchorView, listener)
        }
    }
}
