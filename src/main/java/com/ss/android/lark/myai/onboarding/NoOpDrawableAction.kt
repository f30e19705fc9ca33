package com.ss.android.lark.myai.onboarding

import android.graphics.drawable.Drawable
import com.bytedance.covode.number.Covode

/**
 * Ignores the drawable.
 */
internal object NoOpDrawableAction : (Drawable) -> Unit {
    init {
        Covode.recordClassIndex(131286)
    }

    override fun invoke(drawable: Drawable) {
    }
}
