/*
 * Watches picker selection events and forwards only whole-selection changes to the fragment;
 * single select and deselect events are just logged.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.bytedance.ee.log.Logger
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.widget.BasePicker

class PickerSelectionListener(private val fragment: ContactChooseFragment) : BasePicker.SelectionListener() {
    override fun onDeselected(id: String, info: SearchBaseInfo) {
        // This keeps the base class's deselect handling, whereas onSelected skips super.
        super.onDeselected(id, info)
        Logger.d("ContactChooseFragment", "onDeSelected")
    }

    override fun onSelected(id: String, info: SearchBaseInfo) {
        Logger.d("ContactChooseFragment", "onSelected")
    }

    override fun onChanged(ids: List<String>, infoList: List<SearchBaseInfo>) {
        Logger.d("ContactChooseFragment", "onChanged")
        // Only this event reaches the fragment, and both lists are handed over as received.
        fragment.onSelectionChanged(ids, infoList)
    }
}
