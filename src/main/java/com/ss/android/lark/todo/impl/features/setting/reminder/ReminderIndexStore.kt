/*
 * Holds one selected index, volatile so threads see writes; starts at zero.
 */
package com.ss.android.lark.todo.impl.features.setting.reminder

object ReminderIndexStore {
    @Volatile
    private var selectedIndex: Int = 0

    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }
}
