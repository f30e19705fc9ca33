/*
 * Declares the account picker for mail contacts: it holds a meta list, exposes the selected meta
 * as LiveData, tracks the current account id, address and count, and carries enabled and editable
 * flags.
 */
package com.ss.android.lark.mail.contact.picker

import androidx.lifecycle.MutableLiveData
import com.ss.android.lark.mail.contact.entity.MailContactMeta

/**
 * 邮件联系人选择器
 */
interface ContactPicker {
    fun getMetaList(): MutableList<MailContactMeta>

    fun addListener(listener: ContactPickerListener)

    fun removeListener(listener: ContactPickerListener)

    fun setAccount(id: String, name: String)

    fun selectMeta(data: MailContactMeta)

    fun selectAccount(id: String)

    fun reset()

    fun getAccountId(): String

    fun getAccountAddress(): String

    fun getCount(): Int

    fun isReady(): Boolean

    fun setEnabled(flag: Boolean)

    fun setEditable(flag: Boolean)

    fun shouldShowMetaList(): Boolean

    fun getSelectedMeta(): MutableLiveData<MailContactMeta>

    fun setMetaList(data: MutableList<MailContactMeta>)

    /**
     * 联系人选择器的监听器
     */
    interface ContactPickerListener {
        // Listeners registered with addListener receive meta selections and changes to the enabled
        // and editable flags.
        fun onMetaSelected(meta: MailContactMeta)

        fun onEnabledChanged(enabled: Boolean)

        fun onEditableChanged(flag: Boolean)
    }
}
