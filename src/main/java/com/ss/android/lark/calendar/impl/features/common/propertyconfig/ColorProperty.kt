package com.ss.android.lark.calendar.impl.features.common.propertyconfig

import android.content.Context
import androidx.core.content.ContextCompat

/** A colour of the calendar's look, resolved in the current theme. */
abstract class ColorProperty {
    abstract fun getColor(context: Context): Int

    /** A colour given by its resource. */
    class Builder(private val colorRes: Int) : ColorProperty() {
        override fun getColor(context: Context): Int = ContextCompat.getColor(context, colorRes)
    }
}
