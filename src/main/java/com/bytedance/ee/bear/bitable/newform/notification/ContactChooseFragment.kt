package com.bytedance.ee.bear.bitable.newform.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ss.android.lark.picker.NavPicker
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.info.SearchChatterInfo

/**
 * Picks the recipients of a form's reminder (chatters and groups) in a NavPicker; the recipients
 * picked before come in the arguments. The callback hears the picked ones on confirm.
 */
class ContactChooseFragment : DialogFragment() {
    interface Callback {
        fun onConfirmed(items: Array<SelectItem>)

        fun onFinished()
    }

    var callback: Callback? = null
    val selectedItems = mutableListOf<SelectItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val picker = NavPicker(inflater.context)
        val preSelected = arguments?.getParcelableArrayList<PreSelectItem>(ARG_PRE_SELECTED).orEmpty()
        picker.preSelect(preSelected.map { it.id })
        picker.setSelectionListener(PickerSelectionListener(this))
        picker.setDismissListener(PickerDismissListener())
        picker.config {
            NavPickerInitializer(this)
            navigation(NavigationConfigInitializer(picker, this@ContactChooseFragment))
            searcher(SearcherConfigInitializer)
            addressBook(AddressBookConfigInitializer)
        }
        return picker
    }

    fun onSelectionChanged(ids: List<String>, infoList: List<SearchBaseInfo>) {
        selectedItems.clear()
        infoList.mapTo(selectedItems) {
            SelectItem(it.title, it.id, null, if (it is SearchChatterInfo) TYPE_CHATTER else TYPE_GROUP)
        }
    }

    companion object {
        const val TYPE_CHATTER = "chatter"
        const val TYPE_GROUP = "group"
        private const val ARG_PRE_SELECTED = "pre_selected"

        @JvmStatic
        fun newInstance(preSelected: ArrayList<PreSelectItem>): ContactChooseFragment =
            ContactChooseFragment().apply { arguments = Bundle().apply { putParcelableArrayList(ARG_PRE_SELECTED, preSelected) } }
    }
}
