package com.ss.android.lark.calendar.impl.features.calendars.utils.color.colorindex.palettes

import com.ss.android.lark.calendar.impl.features.common.propertyconfig.ColorProperty

/** The twelve event colours of one use (light or dark background, bar, text). */
abstract class ColorPalette {
    abstract val carmine: ColorProperty
    abstract val red: ColorProperty
    abstract val orange: ColorProperty
    abstract val yellow: ColorProperty
    abstract val green: ColorProperty
    abstract val turquoise: ColorProperty
    abstract val blue: ColorProperty
    abstract val wathet: ColorProperty
    abstract val indigo: ColorProperty
    abstract val purple: ColorProperty
    abstract val violet: ColorProperty
    abstract val neutral: ColorProperty

    /** In index order, as the calendar stores a colour index. */
    fun all(): List<ColorProperty> = listOf(carmine, red, orange, yellow, green, turquoise, blue, wathet, indigo, purple, violet, neutral)
}
