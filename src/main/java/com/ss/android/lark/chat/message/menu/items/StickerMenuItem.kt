package com.ss.android.lark.chat.message.menu.items

/** The menu's entry that saves a message's sticker. */
class StickerMenuItem {
    interface StickerDependency {
        fun onAddSticker(messageId: String)
    }
}
