/*
 * Copies picker selections into the fragment's picked list. A single pick replaces the list with
 * that one item and calls updateConfirmState(false). A multi-pick replaces the list with every
 * item given and leaves the confirm state unchanged.
 */
package com.ss.android.lark.search.impl.func.pick.config

import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.widget.BasePicker

class UserChatPickerCallback(private val fragment: UserChatPickerFragment) : BasePicker.PickCallback() {
    override fun onItemPicked(id: String, info: SearchBaseInfo) {
        // The list is cleared first, so after a single pick it holds exactly that one item.
        fragment.pickedItems.clear()
        fragment.pickedItems.add(info)
        fragment.updateConfirmState(false)
    }

    override fun onItemsPicked(ids: MutableList<String>, infoList: MutableList<SearchBaseInfo>) {
        fragment.pickedItems.clear()
        infoList.forEach { fragment.pickedItems.add(it) }
    }
}
