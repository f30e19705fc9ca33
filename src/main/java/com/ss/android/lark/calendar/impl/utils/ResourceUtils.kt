package com.ss.android.lark.calendar.impl.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ss.android.lark.utils.LarkContext

/** The app's resources as the calendar's pages read them. */
object ResourceUtils {
    @JvmStatic
    fun getAppContext(): Context = LarkContext.getApplication()

    /** A drawable of its own, so that tinting it leaves other users of the resource alone. */
    @JvmStatic
    fun getDrawable(id: Int): Drawable = ContextCompat.getDrawable(getAppContext(), id)!!.mutate()

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(getAppContext(), id)

    @JvmStatic
    fun getString(id: Int): String = getAppContext().getString(id)

    @JvmStatic
    fun getString(context: Context, id: Int): String = context.getString(id)
}
