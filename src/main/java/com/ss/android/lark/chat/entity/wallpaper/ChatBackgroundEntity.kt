package com.ss.android.lark.chat.entity.wallpaper

import java.io.Serializable

/** What a wallpaper shows: a plain colour, the chat's own background, or an image by its key. */
class ChatBackgroundEntity(
    val backgroundMode: BackgroundMode,
    val imageKey: String? = null,
    val colorInfo: ColorInfo? = null
) : Serializable {
    enum class BackgroundMode { ORIGIN_MODE, COLOR_MODE, IMAGE_MODE }

    /** A colour wallpaper's colour in the light and in the dark theme, as ARGB values. */
    class ColorInfo(val lightColor: Int, val darkColor: Int) : Serializable
}
