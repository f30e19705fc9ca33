package com.ss.android.lark.chat.entity.wallpaper

import java.io.Serializable

/** A chat wallpaper: its id among the system ones, what it shows, and how texts are drawn over it. */
class ChatThemeInfo(
    val id: Long,
    val imageEntity: ChatBackgroundEntity?,
    var componentScene: Scene = Scene.DEFAULT_SCENE
) : Serializable {
    /** BRIGHT and DARK draw the chat's texts for a light or a dark wallpaper. */
    enum class Scene { DEFAULT_SCENE, BRIGHT, DARK }
}
