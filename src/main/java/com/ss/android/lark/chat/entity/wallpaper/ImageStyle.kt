package com.ss.android.lark.chat.entity.wallpaper

/** Whether a picked wallpaper image is mostly light or dark. */
enum class ImageStyle { UNKNOWN, LIGHT, DARK }
