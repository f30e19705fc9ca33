package com.ss.android.lark.chat.chatwindow.chat.menu.dependency

import com.ss.android.lark.widget.photopicker.entity.PhotoItem

/** What the menu's edit entries need from their page: editing a message, or an image of it. */
interface EditDependency {
    fun onEditMessage(messageId: String, position: Int)

    fun onEditClicked(selectPhotoItem: PhotoItem, isClickTranslated: Boolean)
}
