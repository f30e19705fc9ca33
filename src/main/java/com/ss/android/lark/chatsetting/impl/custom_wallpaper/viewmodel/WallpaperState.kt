package com.ss.android.lark.chatsetting.impl.custom_wallpaper.viewmodel

import com.bytedance.ee.util.Event
import com.norriren.framework.callback.Entity.ErrorResult
import com.ss.android.lark.chat.entity.wallpaper.ChatThemeInfo

/**
 * imageKey: the uploaded image's key, once uploaded; chatThemesMap: each chat's wallpaper once
 * saved, by chat id; error: the last failure, to be shown once.
 */
data class WallpaperState(
    val imageKey: String? = null,
    val chatThemesMap: Map<String, ChatThemeInfo>? = null,
    val error: Event<ErrorResult?> = Event(null)
)
