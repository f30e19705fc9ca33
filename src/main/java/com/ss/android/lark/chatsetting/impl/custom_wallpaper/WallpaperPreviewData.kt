package com.ss.android.lark.chatsetting.impl.custom_wallpaper

import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.wallpaper.ChatThemeInfo
import com.ss.android.lark.chat.entity.wallpaper.ImageStyle
import java.io.Serializable

/**
 * A wallpaper to preview for a chat. scene 1 and 2 are an image picked on the device (from the
 * album or the camera), at mLocalImagePath; scene 3 is one of the system wallpapers, theme.
 */
class WallpaperPreviewData(
    @JvmField var scene: Int,
    @JvmField var mChat: Chat?,
    @JvmField var theme: ChatThemeInfo?
) : Serializable {
    /** The user shown as the sender in the preview. */
    @JvmField var mChatter: Chatter? = null
    @JvmField var mLocalImagePath: String? = null
    @JvmField var mImageStyle: ImageStyle? = null
    /** The system wallpaper the chat shows now; 0 for none. */
    @JvmField var currentApplingThemeId: Long = 0
    /** The system wallpaper the group set for everyone, if any. */
    @JvmField var groupUsedThemeId: Long? = null

    /** A picked image needs its path; a system wallpaper needs nothing more. */
    val isValid: Boolean
        get() = scene == 3 || ((scene == 1 || scene == 2) && mLocalImagePath != null)
}
