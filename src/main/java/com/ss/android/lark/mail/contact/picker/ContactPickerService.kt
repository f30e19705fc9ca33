/*
 * Extends ContactPickerContract with two asynchronous calls that report through IGetDataCallback,
 * one saving a contact name for an account and one loading the meta list, plus a synchronous
 * display-name lookup.
 */
package com.ss.android.lark.mail.contact.picker

import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.mail.contact.entity.MailContactMeta
import com.ss.android.lark.mail.contact.impl.contract.ContactPickerContract

interface ContactPickerService : ContactPickerContract {
    fun saveContact(accountId: String, accountAddress: String, name: String, callback: IGetDataCallback<Boolean>)

    fun loadMetaList(flag: Boolean, callback: IGetDataCallback<List<MailContactMeta>>)

    fun getDisplayName(key: String): String
}
