package com.ss.android.lark.main.app.embedding

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.window.embedding.ActivityFilter
import androidx.window.embedding.SplitPairFilter
import androidx.window.embedding.SplitPairRule
import androidx.window.embedding.SplitPlaceholderRule
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.main.app.MainActivityInvokePlaceholderActivity

/**
 * The activity-embedding rules of the main window: what opens from it shows beside it on a wide
 * screen, and the placeholder fills the other side until then.
 */
object SplitRuleFactory {
    private const val MIN_WIDTH_DP = 600
    private const val DEFAULT_RATIO = 0.4f

    fun createPlaceholderRule(activity: MainActivity): SplitPlaceholderRule {
        val filter = ActivityFilter(ComponentName(activity, MainActivity::class.java), null)
        return SplitPlaceholderRule(setOf(filter), Intent(activity, MainActivityInvokePlaceholderActivity::class.java),
            minWidth(activity), 0, DEFAULT_RATIO, View.LAYOUT_DIRECTION_LOCALE)
    }

    fun createPairRule(activity: MainActivity): SplitPairRule = createRatioPairRule(activity, DEFAULT_RATIO)

    fun createRatioPairRule(activity: MainActivity, splitRatio: Float): SplitPairRule {
        // Any activity started from the main window goes to the secondary side.
        val filter = SplitPairFilter(ComponentName(activity, MainActivity::class.java),
            ComponentName(activity.packageName, "*"), null)
        return SplitPairRule(setOf(filter), false, false, true, minWidth(activity), 0, splitRatio,
            View.LAYOUT_DIRECTION_LOCALE)
    }

    private fun minWidth(activity: MainActivity): Int =
        (MIN_WIDTH_DP * activity.resources.displayMetrics.density).toInt()
}
