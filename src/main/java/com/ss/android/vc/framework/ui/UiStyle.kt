package com.ss.android.vc.framework.ui

import com.ss.android.lark.utils.UIHelper

/** The meeting UI's shared style values. */
class UiStyle private constructor() {
    /** The corner radius of video tiles and panels: 8dp. */
    fun getCornerRadius(): Float = UIHelper.dp2px(8f).toFloat()

    companion object {
        @JvmStatic
        val instance = UiStyle()
    }
}
