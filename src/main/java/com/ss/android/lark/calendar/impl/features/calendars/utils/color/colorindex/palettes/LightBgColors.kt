/*
 * Supplies the light-background event palette: ColorProperty.Builder binds each of the twelve
 * ColorPalette slots to one cal_token_event_light_bg color resource, and the class has no other
 * logic.
 */
package com.ss.android.lark.calendar.impl.features.calendars.utils.color.colorindex.palettes

import com.bytedance.covode.number.Covode
import com.ss.android.lark.calendar.impl.features.common.propertyconfig.ColorProperty
import com.ss.android.lark.kacrc.R

/**
 * Takes no constructor arguments, so callers can create it directly wherever a ColorPalette is
 * expected.
 */
class LightBgColors : ColorPalette() {

    /**
     * The companion init passes 74055 to Covode.recordClassIndex once per class initialization.
     * This index differs from the ones in the other palette classes.
     */
    companion object {
        init {
            Covode.recordClassIndex(74055)
        }
    }

    override val carmine: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_carmine)

    override val red: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_red)

    override val orange: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_oran)

    override val yellow: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_yellow)

    override val green: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_green)

    override val turquoise: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_tur)

    override val blue: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_blue)

    override val wathet: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_wathet)

    override val indigo: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_indigo)

    override val purple: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_purple)

    override val violet: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_violet)

    override val neutral: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_bg_neutral)
}
