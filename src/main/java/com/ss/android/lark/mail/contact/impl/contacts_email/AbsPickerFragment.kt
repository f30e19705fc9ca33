/*
 * Base for picker fragments. onCreate copies display options and preselected ids out of the
 * arguments bundle into private fields, some of which subclasses read through protected getters.
 * onDestroyView empties the shared view map. Callers may set a contact callback, pending ids and
 * an enabled flag from outside, and subclasses must implement onSelectedIdsChanged.
 */
package com.ss.android.lark.mail.contact.impl.contacts_email

import android.os.Bundle
import android.view.View
import com.ss.android.lark.mail.api.IEmailContactController

abstract class AbsPickerFragment : com.ss.android.lark.base.fragment.BaseFragment() {
    companion object {
        const val ARG_IS_HIX_HEADER = "key_hide_header"
        const val ARG_IS_SHOW_SELECTION = "key_show_select"
        const val ARG_IS_MULTI_SELECT = "key_is_multi_select"
        const val ARG_IS_HIDE_CONTACT = "key_hide_contacts"
        const val ARG_SELECTED_IDS = "key_selected_ids"
    }

    /**
     * 是否隐藏 header
     */
    private var hideHeader: Boolean = false

    /**
     * 是否显示联系人选中框
     */
    private var showSelect: Boolean = false

    /**
     * 是否多选
     */
    private var multiSelect: Boolean = false

    /**
     * 是否隐藏联系人
     */
    private var hideContacts = false

    /**
     * 已选择 id
     */
    private var selectedIds: List<String>? = null

    /**
     * Set only from outside through setPendingIds, and kept apart from selectedIds, which comes
     * from the arguments.
     */
    private var pendingIds: List<String>? = null

    private var contactCallback: IEmailContactController.ContactCallback? = null

    /**
     * View cache keyed by id; it is cleared in onDestroyView so entries do not outlive the view
     * they came from.
     */
    val views: MutableMap<Int, View> = LinkedHashMap()

    private var enabled: Boolean = true


    /**
     * Hook with an empty default that subclasses override to react to the selection of a single
     * row.
     */
    open fun onSelectionChanged(position: Int, id: String) {

    }

    fun setContactCallback(callback: IEmailContactController.ContactCallback?) {
        contactCallback = callback
    }

    fun checkValues(values: Collection<String>) {}

    abstract fun onSelectedIdsChanged(ids: List<String>)

    fun setPendingIds(ids: List<String>?) {
        this.pendingIds = ids
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    protected fun isHideHeader(): Boolean = hideHeader

    protected fun isShowSelect(): Boolean = showSelect

    protected fun isMultiSelect(): Boolean = multiSelect

    fun getContactCallback(): IEmailContactController.ContactCallback? = contactCallback


    /**
     * Missing arguments leave every flag false, and selectedIds stays null when the key is absent
     * or the bundle is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            hideHeader = getBoolean(ARG_IS_HIX_HEADER, false)
            showSelect = getBoolean(ARG_IS_SHOW_SELECTION, false)
            multiSelect = getBoolean(ARG_IS_MULTI_SELECT, false)
            hideContacts = getBoolean(ARG_IS_HIDE_CONTACT, false)
            selectedIds = getStringArrayList(ARG_SELECTED_IDS)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        views.clear()
    }
}
