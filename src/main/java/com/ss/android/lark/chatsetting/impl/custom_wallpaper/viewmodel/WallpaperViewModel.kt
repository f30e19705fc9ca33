package com.ss.android.lark.chatsetting.impl.custom_wallpaper.viewmodel

import com.bytedance.ee.util.Event
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.im.v2.ChatTheme
import com.bytedance.lark.pb.im.v2.ChatThemeType
import com.norriren.arch.jack.JackViewModel
import com.norriren.framework.callback.Entity.ErrorResult
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.wallpaper.ChatBackgroundEntity
import com.ss.android.lark.chat.entity.wallpaper.ChatThemeInfo
import com.ss.android.lark.im.base.VFSManager
import com.ss.android.lark.sdk.SdkSender
import java.security.MessageDigest
import java.util.concurrent.Executors

/** Uploads a picked wallpaper image and sets a chat's wallpaper, for the group or for the user. */
class WallpaperViewModel(private val chat: Chat?, private val chatThemeType: ChatThemeType) :
    JackViewModel<WallpaperState>(WallpaperState()) {

    private fun fail(error: ErrorResult?) = setState { copy(error = Event(error)) }

    /** The image is kept by the client core under the digest of its bytes, which becomes imageKey. */
    fun uploadWallpaper(localImagePath: String?) = WORKER.execute {
        val bytes = try {
            localImagePath?.let { VFSManager.getInstance().getFile(it).readBytes() }
        } catch (e: java.io.IOException) {
            null
        } ?: return@execute fail(ErrorResult(-1, "no image", "cannot read $localImagePath"))
        val key = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        val sent = SdkSender.sendRequest(Command.PUT_CHAT_WALLPAPER_IMAGE,
            ChatTheme.Builder().image_key(key).image(okio.ByteString.of(*bytes))) { true }
        if (sent.error != null) fail(sent.error) else setState { copy(imageKey = key) }
    }

    /**
     * Saves theme as the chat's wallpaper: a system one by themeId, an uploaded image by imageKey.
     * A user who picks the wallpaper the group uses goes back to following the group's.
     */
    fun updateWallpaper(
        theme: ChatThemeInfo?,
        themeId: Long?,
        isSystemTheme: Boolean,
        isCustomImage: Boolean = false,
        imageKey: String? = null,
        groupUsedThemeId: Long? = null
    ) = WORKER.execute {
        val chatId = chat?.id ?: return@execute fail(ErrorResult(-1, "no chat", "no chat to set a wallpaper for"))
        val followGroup = chatThemeType == ChatThemeType.PERSONAL_CHAT_THEME && themeId != null && themeId == groupUsedThemeId
        val request = ChatTheme.Builder().chat_id(chatId).theme_type(chatThemeType)
            .theme_id(if (isSystemTheme && !followGroup) themeId ?: 0 else 0)
            .image_key(if (isCustomImage) imageKey else "")
            .component_scene((theme?.componentScene ?: ChatThemeInfo.Scene.DEFAULT_SCENE).ordinal)
        val sent = SdkSender.sendRequest(Command.UPDATE_CHAT_THEME, request) { true }
        if (sent.error != null) return@execute fail(sent.error)
        val kept = SdkSender.sendRequest(Command.GET_CHAT_THEME, ChatTheme.Builder().chat_id(chatId)) {
            ChatTheme.ADAPTER.decode(it)
        }
        val saved = kept.data?.takeIf { it.chat_id == chatId } ?: return@execute fail(kept.error)
        val entity = if (saved.image_key.isNullOrEmpty()) theme?.imageEntity
            else ChatBackgroundEntity(ChatBackgroundEntity.BackgroundMode.IMAGE_MODE, saved.image_key)
        val info = ChatThemeInfo(saved.theme_id ?: 0, entity,
            ChatThemeInfo.Scene.values()[saved.component_scene ?: 0])
        setState { copy(chatThemesMap = mapOf(chatId to info)) }
    }

    companion object {
        private val WORKER = Executors.newSingleThreadExecutor { Thread(it, "wallpaper").apply { isDaemon = true } }
    }
}
