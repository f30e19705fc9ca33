package com.ss.android.lark.chat.entity.translate

/** A language messages can be translated into: its key (e.g. "en") and its shown name. */
data class LanguageInfo(val key: String, val name: String)
