package com.ss.android.lark.myai.onboarding

import android.content.Context
import android.graphics.drawable.ColorDrawable

/** The onboarding page's background: one colour at the given opacity (0 to 1). */
class BackgroundDrawable(context: Context, color: Int, alpha: Float) : ColorDrawable(color) {
    init {
        setAlpha((alpha * 255).toInt().coerceIn(0, 255))
    }
}
