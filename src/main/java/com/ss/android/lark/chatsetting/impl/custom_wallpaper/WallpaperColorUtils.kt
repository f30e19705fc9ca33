package com.ss.android.lark.chatsetting.impl.custom_wallpaper

import android.content.Context
import com.norriren.component.universe_design.util.DarkModeUtils
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.chat.entity.wallpaper.ChatBackgroundEntity
import com.ss.android.lark.kacrc.R

object WallpaperColorUtils {
    /** The colour for the current theme; without one, the chat's plain background. */
    @JvmStatic
    fun getBackgroundColor(context: Context, colorInfo: ChatBackgroundEntity.ColorInfo?): Int = when {
        colorInfo == null -> UIUtils.getColor(context, R.color.bg_body)
        DarkModeUtils.isDarkMode(context) -> colorInfo.darkColor
        else -> colorInfo.lightColor
    }
}
