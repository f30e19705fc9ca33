package com.bytedance.ee.bear.bitable.panel

import androidx.annotation.ColorRes
import com.ss.android.lark.kacrc.R

/** A panel row's look, as the panel's data names it by number: the colour of its text or icon. */
enum class Style(val value: Int, @ColorRes val textRes: Int) {
    Default(0, R.color.ud_N900_60),
    Normal(1, R.color.ud_N900_60),
    Select(2, R.color.ud_button_blue_bg),
    Desc(3, R.color.ud_N900_60)
}

/** An animated icon, as the panel's data names it by number. */
enum class IconGif(val value: Int) {
    Loading(1)
}
