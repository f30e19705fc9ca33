package com.ss.android.lark.myai.onboarding

import android.graphics.drawable.Drawable
import com.bytedance.covode.number.Covode

/**
 * Ignores the drawable.
 */
internal object NoOpDrawableConsumer : (Drawable) -> Unit {
    init {
        Covode.recordClassIndex(131289)
    }

    override fun invoke(drawable: Drawable) {
    }
}
