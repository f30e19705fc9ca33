/*
 * Feeds mail-user picker selections into MailUserPickerFragment's picked list. A single pick
 * leaves exactly that item and calls updateConfirmState(false). A multi-pick swaps in the whole
 * list it is given and does not touch the confirm state.
 */
package com.ss.android.lark.search.impl.func.pick.config.mailuser

import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.widget.BasePicker

class MailUserPickerCallback(private val fragment: MailUserPickerFragment) : BasePicker.PickCallback() {

    override fun onItemPicked(id: String, info: SearchBaseInfo) {
        fragment.pickedItems.clear()
        fragment.pickedItems.add(info)
        fragment.updateConfirmState(false)
    }

    override fun onItemsPicked(ids: MutableList<String>, infoList: MutableList<SearchBaseInfo>) {
        // Clearing first means the fragment's list mirrors infoList exactly, and is left empty if
        // infoList is empty.
        fragment.pickedItems.clear()
        infoList.forEach { fragment.pickedItems.add(it) }
    }
}
