/*
 * Maps every hue slot of ColorPalette to a cal_token_event_dark_bg color resource, giving the
 * event palette for dark backgrounds. Its twelve slots, from carmine to neutral, match
 * DarkBgBarColors one for one and differ only in the resource name prefix.
 */
package com.ss.android.lark.calendar.impl.features.calendars.utils.color.colorindex.palettes

import com.bytedance.covode.number.Covode
import com.ss.android.lark.calendar.impl.features.common.propertyconfig.ColorProperty
import com.ss.android.lark.kacrc.R

class DarkBgColors : ColorPalette() {

    companion object {
        init {
            Covode.recordClassIndex(74054)
        }
    }

    /**
     * Each override is a val set in the constructor, so every DarkBgColors instance builds its own
     * twelve ColorProperty objects once and then returns the same object on each read.
     */
    override val carmine: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_carmine)

    override val red: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_red)

    override val orange: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_orange)

    override val yellow: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_yellow)

    override val green: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_green)

    override val turquoise: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_tur)

    override val blue: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_blue)

    override val wathet: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_wathet)

    override val indigo: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_indigo)

    override val purple: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_purple)

    override val violet: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_violet)

    override val neutral: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_dark_bg_neutral)
}
