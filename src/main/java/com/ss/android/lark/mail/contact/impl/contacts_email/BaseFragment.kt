/*
 * Base for mail contact screens that reads the account id, address, count and editable flag from
 * the arguments. When both id and address are present, it makes that account current in
 * MailContactManager. It also keeps a cache of looked-up child views, which is emptied when the
 * view is destroyed.
 */
package com.ss.android.lark.mail.contact.impl.contacts_email

import android.os.Bundle
import android.view.View
import com.ss.android.lark.mail.contact.impl.manager.MailContactManager

open class BaseFragment : com.ss.android.lark.base.fragment.BaseFragment() {
    companion object {
        const val ARG_EMAIL_ACCOUNT_TAG = "mail_account_id"
        const val ARG_EMAIL_ADDRESS_TAG = "mail_account_Address"
        const val ARG_EMAIL_NUM_TAG = "mail_num_count"
        private const val ARG_EMAIL_EDITABLE: String = "mail_account_editable"
    }

    private var accountId: String? = null

    private var accountAddress: String? = null

    private var numCount: Int = 0

    val views: MutableMap<Int, View> = LinkedHashMap()

    private var editable: Boolean = true

    fun getAccountId(): String? = accountId

    fun getAccountAddress(): String? = accountAddress

    protected fun isEditable(): Boolean = editable

    protected fun getNumCount(): Int {
        return numCount
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply bundle@{
            accountId = getString(ARG_EMAIL_ACCOUNT_TAG, "")
            accountAddress = getString(ARG_EMAIL_ADDRESS_TAG, "")
            numCount = getInt(ARG_EMAIL_NUM_TAG, 0)
            editable = getBoolean(ARG_EMAIL_EDITABLE, true)
            // A blank or missing id or address skips setAccount, so the !! below only runs on
            // non-null values.
            if (accountId.isNullOrBlank() || accountAddress.isNullOrBlank()) {
                return@bundle
            }
            MailContactManager.getInstance().setAccount(accountId!!, accountAddress!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        views.clear()
    }

    open fun findViewCached(id: Int): View? {
        // getOrPut is inline, so return null exits this method without caching anything when there
        // is no view or no match; a found view is stored and reused.
        return views.getOrPut(id) {
            view?.findViewById<View>(id) ?: return null
        }
    }
}
