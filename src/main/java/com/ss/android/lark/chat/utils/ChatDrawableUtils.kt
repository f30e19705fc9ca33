package com.ss.android.lark.chat.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.ss.android.lark.kacrc.R

object ChatDrawableUtils {
    /** A grey rounded placeholder of the given size (px) and corner radius (dp) while an image loads. */
    @JvmStatic
    fun getHolderDrawable(context: Context, width: Int, height: Int, radiusDp: Int): Drawable = GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, R.color.msg_menu_press))
        setSize(width, height)
        cornerRadius = radiusDp * context.resources.displayMetrics.density
    }
}
