package com.ss.android.lark.picker.config

/** The address book entries (bit flags) a picker shows, and whether a department may be picked. */
class AddressBookConfig {
    private var visibleEntries = 0
    private var departmentSelectable = true

    fun changeEntryVisibility(entry: Int, visible: Boolean) {
        visibleEntries = if (visible) visibleEntries or entry else visibleEntries and entry.inv()
    }

    fun isEntryVisible(entry: Int): Boolean = visibleEntries and entry == entry

    fun setDepartmentSelectable(selectable: Boolean) {
        departmentSelectable = selectable
    }

    fun isDepartmentSelectable(): Boolean = departmentSelectable
}
