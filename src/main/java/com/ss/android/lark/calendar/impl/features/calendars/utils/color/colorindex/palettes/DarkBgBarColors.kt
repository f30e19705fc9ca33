/*
 * Supplies a dark-bar palette of calendar event colors: each of the twelve hue slots that
 * ColorPalette declares is overridden with a ColorProperty built from a
 * cal_token_event_dark_bg_bar color resource. The vals are set once, when the object is
 * constructed, and nothing here reassigns them, so code holding this palette reads the same
 * ColorProperty objects for the palette's whole life.
 */
package com.ss.android.lark.calendar.impl.features.calendars.utils.color.colorindex.palettes

import com.bytedance.covode.number.Covode
import com.ss.android.lark.calendar.impl.features.common.propertyconfig.ColorProperty
import com.ss.android.lark.kacrc.R

class DarkBgBarColors : ColorPalette() {

    /**
     * The companion's init block runs once, when the class is first initialized and not per
     * instance, so Covode.recordClassIndex receives 74057 at most once per class load.
     */
    companion object {
        init {
            Covode.recordClassIndex(74057)
        }
    }

    override val carmine: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_carmine)

    override val red: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_red)

    override val orange: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_orange)

    override val yellow: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_yellow)

    override val green: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_green)

    override val turquoise: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_tur)

    override val blue: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_blue)

    override val wathet: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_wathet)

    override val indigo: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_indigo)

    override val purple: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_purple)

    override val violet: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_violet)

    override val neutral: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_bar_neutral)
}
