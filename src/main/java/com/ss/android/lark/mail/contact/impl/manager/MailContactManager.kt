package com.ss.android.lark.mail.contact.impl.manager

import androidx.lifecycle.MutableLiveData
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.MailContact
import com.bytedance.lark.pb.email.client.v1.MailContactBooks
import com.ss.android.lark.mail.contact.entity.MailContactMeta
import com.ss.android.lark.mail.contact.picker.ContactPicker
import com.ss.android.lark.sdk.SdkSender
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The mail contact books, as the client core keeps them (one per mail account), and the book the
 * contacts pages show: the account set last, or the meta selected from the list of books.
 */
class MailContactManager private constructor() : ContactPicker {
    private val listeners = CopyOnWriteArrayList<ContactPicker.ContactPickerListener>()
    private val selectedMeta = MutableLiveData<MailContactMeta>()
    @Volatile
    private var metaList: MutableList<MailContactMeta>? = null
    private var accountId = ""
    private var accountAddress = ""
    private var enabled = true
    private var editable = true

    private fun books(): MailContactBooks =
        SdkSender.sendRequest(Command.GET_MAIL_CONTACT_BOOKS, MailContactBooks.Builder()) { MailContactBooks.ADAPTER.decode(it) }.data
            ?: MailContactBooks.Builder().build()

    /** A book's contacts: the name cards, or the mail groups. */
    fun getContacts(accountId: String?, groups: Boolean): List<MailContact> =
        books().books[accountId]?.contacts?.filter { (it.is_group == true) == groups } ?: emptyList()

    override fun getMetaList(): MutableList<MailContactMeta> = metaList ?: metasOf(books()).also { metaList = it }

    override fun setMetaList(data: MutableList<MailContactMeta>) {
        metaList = data
    }

    override fun addListener(listener: ContactPicker.ContactPickerListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ContactPicker.ContactPickerListener) {
        listeners.remove(listener)
    }

    override fun setAccount(id: String, name: String) {
        accountId = id
        accountAddress = name
    }

    override fun selectMeta(data: MailContactMeta) {
        setAccount(data.accountId(), data.address())
        selectedMeta.value = data
        listeners.forEach { it.onMetaSelected(data) }
    }

    override fun selectAccount(id: String) {
        getMetaList().firstOrNull { it.accountId() == id }?.let { selectMeta(it) }
    }

    override fun reset() {
        metaList = null
        accountId = ""
        accountAddress = ""
        selectedMeta.value = null
    }

    override fun getAccountId(): String = accountId

    override fun getAccountAddress(): String = accountAddress

    /** How many contacts the book in use holds. */
    override fun getCount(): Int = getContacts(accountId, false).size + getContacts(accountId, true).size

    override fun isReady(): Boolean = accountId.isNotEmpty()

    override fun setEnabled(flag: Boolean) {
        enabled = flag
        listeners.forEach { it.onEnabledChanged(flag) }
    }

    override fun setEditable(flag: Boolean) {
        editable = flag
        listeners.forEach { it.onEditableChanged(flag) }
    }

    /** The list of books is shown when the user has more than one. */
    override fun shouldShowMetaList(): Boolean = getMetaList().size > 1

    override fun getSelectedMeta(): MutableLiveData<MailContactMeta> = selectedMeta

    companion object {
        private val INSTANCE = MailContactManager()

        @JvmStatic
        fun getInstance(): MailContactManager = INSTANCE

        /** One meta per book, with the number of contacts it holds. */
        @JvmStatic
        fun metasOf(books: MailContactBooks): MutableList<MailContactMeta> =
            books.books.map { (id, book) -> MailContactMeta(id, book.address ?: "", book.contacts.size.toLong()) }.toMutableList()
    }
}
