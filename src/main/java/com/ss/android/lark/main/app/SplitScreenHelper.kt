/*
 * Registers Jetpack WindowManager split rules for MainActivity and launches the placeholder
 * activity on resume. updateSplitRules must run first, since it stores the pair rule that
 * updateSplitRatio later unregisters and replaces. placeholderLaunched is shared by the pause
 * observer, which clears it, onIntentReturned, which sets it, and the resume observer, which
 * launches only while it is false.
 */
package com.ss.android.lark.main.app

import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.window.embedding.SplitController
import androidx.window.embedding.SplitPairRule

import com.ss.android.lark.base.embedded.EmbeddedActivityChecker
import com.ss.android.lark.forsetiutils.ForsetiFlags
import com.ss.android.lark.log.Log
import com.ss.android.lark.main.app.embedding.SplitRuleFactory

class SplitScreenHelper(val activity: MainActivity) {
    private var splitPairRule: SplitPairRule? = null
    var placeholderLaunched = false

    init {
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    // Clearing on pause means a resume skipped because the flag was set leads to a
                    // launch at the next resume instead.
                    placeholderLaunched = false
                }
            }
        })
    }

    fun updateSplitRules() {
        val splitController = SplitController.getInstance()
        if (!splitController.isSplitSupported()) {
            return
        }
        // When the Forseti flag is on, the pair rule is still registered but the placeholder rule
        // and the placeholder launch are skipped.
        val isForesti = ForsetiFlags.ForsetiFlag.isEnabled()
        val splitPlaceholderRule = SplitRuleFactory.createPlaceholderRule(activity)
        splitPairRule = SplitRuleFactory.createPairRule(activity)
        splitPairRule?.let { rule ->
            // Register only when no pair rule with the same filters exists yet
            if (!splitController.getSplitRules().any { it is SplitPairRule && it.filters == rule.filters }) {
                if (!EmbeddedActivityChecker.isPlaceholderDisabled() && !isForesti) {
                    splitController.registerRule(splitPlaceholderRule)
                }
                splitController.registerRule(rule)
            }
        }
        if (isForesti) {
            return
        }
        if (EmbeddedActivityChecker.isEmbedded(activity)) {
            return
        }
        // Launch the placeholder once on the first resume
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_RESUME == event) {
                    if (!placeholderLaunched) {
                        if (!EmbeddedActivityChecker.isPlaceholderDisabled() && !isForesti) {
                            activity.startActivity(Intent(activity, MainActivityInvokePlaceholderActivity::class.java))
                        }
                        activity.lifecycle.removeObserver(this)
                    }
                }
            }
        })
    }

    fun updateSplitRatio(splitRatio: Float) {
        val splitController = SplitController.getInstance()
        // Nothing changes while the controller has no rules at all; otherwise the stored pair
        // rule, if any, is swapped for one built with the new ratio.
        if (!splitController.isSplitSupported() || splitController.getSplitRules().isEmpty()) {
            return
        }
        splitPairRule?.apply {splitController.unregisterRule(this)}
        SplitRuleFactory.createRatioPairRule(activity, splitRatio).apply {
            splitController.registerRule(this)
            Log.i("MainActivityEmbeddingUtil", "registerRule for splitRatio: $splitRatio.")
            splitPairRule = this
        }
    }

    fun onIntentReturned(intent: Intent, requestCode: Int) {
        placeholderLaunched = true
    }
}
