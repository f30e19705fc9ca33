package com.ss.android.lark.widget.photopicker.animation

/** The preview's transition data. */
open class BaseData {
    /** How the preview enters: the image moves and scales (translate), or the page fades in. */
    enum class AnimationType(val value: Int) {
        TRANSLATE_ANIMATION(0),
        FADE_ANIMATION(1)
    }
}
