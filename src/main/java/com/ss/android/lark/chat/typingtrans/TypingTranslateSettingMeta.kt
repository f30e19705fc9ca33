package com.ss.android.lark.chat.typingtrans

import com.ss.android.lark.pb.im.TypingTranslateSetting

/** Translate while typing: on or off, whether the original is sent too, and into which language. */
data class TypingTranslateSettingMeta(
    val isOpen: Boolean,
    val withOrigin: Boolean,
    val languageKey: String,
    val effectGlobal: Boolean
) {
    companion object {
        /** Fields the client core does not keep read as off, and English. */
        fun from(setting: TypingTranslateSetting) = TypingTranslateSettingMeta(
            setting.is_open == true,
            setting.with_origin == true,
            setting.language_key ?: "en",
            setting.effect_global == true
        )
    }
}
