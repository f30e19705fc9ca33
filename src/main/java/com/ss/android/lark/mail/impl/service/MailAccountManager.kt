package com.ss.android.lark.mail.impl.service

import androidx.lifecycle.LiveData
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.AccountInfo
import com.bytedance.lark.pb.email.client.v1.AccountList
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.thread.ThreadUtils
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.entity.AccountData
import com.ss.android.lark.mail.impl.entity.MailAccount
import com.ss.android.lark.mail.impl.service.data.AbsDataManager
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.ClientSettingChangeWatcher
import com.ss.android.lark.sdk.SdkSender

/**
 * The user's mail accounts, kept by the client core. The account in use is the one switched to,
 * else the one the core names, else the first. Every change is written back to the core, which
 * pushes the new list to all watchers.
 */
class MailAccountManager : AbsDataManager<AccountData>() {
    @Volatile
    private var switchedId: String? = null
    private var coreCurrentId: String? = null

    private val listWatcher = ClientSettingChangeWatcher { info, isFull -> if (isFull) publish(toData(info.accountList)) else load(null) }

    init {
        Watchers.register(listWatcher)
    }

    override fun fetch(): AccountData = toData(read())

    private fun read(): AccountList {
        val response = SdkSender.sendRequest(Command.GET_MAIL_ACCOUNT_LIST, AccountList.Builder()) { AccountList.ADAPTER.decode(it) }
        return response.data ?: throw response.error
    }

    private fun toData(list: AccountList): AccountData {
        coreCurrentId = list.current_account_id
        return AccountData(list.accounts.map { MailAccount(it) }, switchedId ?: coreCurrentId)
    }

    fun getAccountLiveData(): LiveData<AccountData> = getLiveData()

    fun loadAccountData(callback: LoadCallback<AccountData>?) = load(callback)

    fun getCurrentAccount(): MailAccount? = get().getSelectedAccount()

    fun getCurrentAccountId(): String? = getCurrentAccount()?.accountId

    /** Uses this account from now on; false when the user has no such account. */
    fun switchAccount(accountId: String?): Boolean {
        if (get().findAccount(accountId) == null) return false
        switchedId = accountId
        publish(AccountData(get().accounts, accountId))
        return true
    }

    /** Drops the switch, so the account the core names is used again; nothing changes when there was none. */
    fun resetAccountState() {
        if (switchedId == null) return
        switchedId = null
        publish(AccountData(get().accounts, coreCurrentId))
    }

    /**
     * Changes one account (or, with a null id, adds the one the change builds) and writes the list
     * back; done gets null on success, else the error, on the main thread.
     */
    fun update(accountId: String?, change: (AccountInfo.Builder) -> Unit, done: (ErrorResult?) -> Unit) {
        MAIL_THREAD.execute {
            var error: ErrorResult? = null
            try {
                val list = read()
                val accounts = list.accounts.toMutableList()
                val index = accounts.indexOfFirst { it.id == accountId }
                if (accountId != null && index < 0) throw ErrorResult(-1, null, "no mail account $accountId")
                val builder = if (index < 0) AccountInfo.Builder() else accounts[index].newBuilder()
                change(builder)
                if (index < 0) accounts.add(builder.build()) else accounts[index] = builder.build()
                val written = list.newBuilder().accounts(accounts).build()
                SdkSender.sendRequest(Command.PUT_MAIL_ACCOUNT_LIST, written.newBuilder()) { true }.error?.let { throw it }
                publish(toData(written))
            } catch (e: ErrorResult) {
                error = e
            }
            ThreadUtils.runOnUIThread { done(error) }
        }
    }
}
