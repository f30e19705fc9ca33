/*
 * Gives the text colors used for events in the light scheme: each of the twelve ColorPalette hue
 * slots resolves to a cal_token_event_light_text color resource. Its slot names match those of
 * LightBgColors, but this class holds no reference to any other palette.
 */
package com.ss.android.lark.calendar.impl.features.calendars.utils.color.colorindex.palettes

import com.bytedance.covode.number.Covode
import com.ss.android.lark.calendar.impl.features.common.propertyconfig.ColorProperty
import com.ss.android.lark.kacrc.R

class LightTextColors : ColorPalette() {

    companion object {
        init {
            Covode.recordClassIndex(74056)
        }
    }

    override val carmine: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_carmine)

    override val red: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_red)

    override val orange: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_orange)

    override val yellow: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_yellow)

    override val green: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_green)

    override val turquoise: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_tur)

    override val blue: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_blue)

    override val wathet: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_wathet)

    override val indigo: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_indigo)

    override val purple: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_purple)

    override val violet: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_violet)

    /**
     * Like every slot, neutral takes its resource id from the generated R class, so renaming or
     * removing the color resource breaks compilation instead of failing at runtime.
     */
    override val neutral: ColorProperty = ColorProperty.Builder(R.color.cal_token_event_light_text_neutral)
}
