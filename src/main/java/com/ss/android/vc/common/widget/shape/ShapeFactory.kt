package com.ss.android.vc.common.widget.shape

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.ss.android.lark.utils.UIHelper

/** The meeting module's shapes. */
object ShapeFactory {
    /** A settings group's card: the body colour with 10dp corners. */
    @JvmStatic
    fun createContainerBackground(): Drawable = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = UIHelper.dp2px(10f).toFloat()
    }
}
