package com.bytedance.ee.bear.onboarding.export

import android.app.Activity
import android.content.Context
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.utils.LarkContext

/**
 * The docs onboarding: which guides the user has seen and which onboarding tasks are done, kept
 * in the "docs_onboarding" preferences.
 */
interface OnboardingService {
    fun getGuideStore(): GuideStore

    val guide: Guide

    fun getOnboardingManager(): OnboardingManager
}

/** One guide bubble: its key, and the text it shows. */
interface OnboardingStep {
    val key: String

    fun text(context: Context): CharSequence
}

class GuideStore internal constructor() {
    internal fun preferences() = LarkContext.getApplication().getSharedPreferences("docs_onboarding", Context.MODE_PRIVATE)

    /** Forgets every guide seen and task done. */
    fun clearCache() {
        preferences().edit().clear().apply()
    }
}

class Guide internal constructor(private val store: GuideStore) {
    fun hasSeen(key: String): Boolean = store.preferences().getBoolean("seen_$key", false)

    /** Shows the step's text over the activity, once: it is seen from then on. */
    fun show(step: OnboardingStep, activity: Activity) {
        if (hasSeen(step.key) || activity.isFinishing) return
        store.preferences().edit().putBoolean("seen_${step.key}", true).apply()
        UDToast.show(activity, step.text(activity))
    }
}

class OnboardingManager internal constructor(private val store: GuideStore) {
    fun markFinished(key: String) {
        store.preferences().edit().putBoolean("done_$key", true).apply()
    }

    fun isFinished(key: String): Boolean = store.preferences().getBoolean("done_$key", false)
}

class OnboardingServiceImpl : OnboardingService {
    private val store = GuideStore()
    override val guide = Guide(store)
    private val manager = OnboardingManager(store)

    override fun getGuideStore() = store

    override fun getOnboardingManager() = manager
}
