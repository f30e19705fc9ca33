package com.bytedance.ee.bear.bitable.uikit.drag

import com.bytedance.ee.util.ui.UiUtils

/** The left margin of a row on a level: 16dp, and 16dp more for each level below the first. */
class DragIndentCalculator {
    fun calculateMarginLeft(level: Int): Int {
        return UiUtils.dpToPx(BASE_MARGIN_DP) + (level - 1).coerceAtLeast(0) * indentStep()
    }

    fun indentStep(): Int = UiUtils.dpToPx(LEVEL_INDENT_DP)

    companion object {
        private const val BASE_MARGIN_DP = 16
        private const val LEVEL_INDENT_DP = 16
    }
}
