package com.ss.android.lark.todo.impl.features.detail.viewmodel.data

/** One reminder choice: its place in the list, its text, and whether it is chosen. */
class ReminderItem(val index: Int, val text: String, val selected: Boolean) {
    override fun toString(): String = text
}
