package com.ss.android.lark.biz.im.api.chat.setting

/** Builds the chat settings items it knows, by item key. */
interface SettingItemProvider {
    fun isSupported(key: Int): Boolean

    fun createPiece(key: Int): SettingBasePiece<*>
}
