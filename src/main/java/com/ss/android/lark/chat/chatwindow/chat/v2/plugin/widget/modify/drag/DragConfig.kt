package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify.drag

import androidx.recyclerview.widget.ItemTouchHelper

/** Which ways cards are dragged, and whether a long press starts a drag. */
class DragConfig(
    val dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN,
    val longPressDragEnabled: Boolean = true
)
