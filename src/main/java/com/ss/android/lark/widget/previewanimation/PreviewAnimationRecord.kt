package com.ss.android.lark.widget.previewanimation

import android.view.ViewGroup

/** The outcome of an enter animation; its exit plays the way back. */
class PreviewAnimationRecord<P>(val player: P?, val isValid: Boolean, private val animation: PreviewAnimation<*>) {
    suspend fun exit(container: ViewGroup) {
        animation.playExit(container)
    }
}
