package com.ss.android.lark.biz.im.api.extension

/** The kinds of extension a module can add to the IM. */
enum class ImExtensionType {
    /** SettingItemProvider: items of the chat settings pages. */
    CHAT_SETTING_ITEM
}
