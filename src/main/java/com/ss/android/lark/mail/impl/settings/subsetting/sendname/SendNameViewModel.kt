package com.ss.android.lark.mail.impl.settings.subsetting.sendname

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.lark.pb.email.client.v1.SenderName
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.entity.MailAccount
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections

/** What the sender name editor shows: nothing, or one address's name being edited. */
sealed class SendNameState {
    abstract fun shouldShow(): Boolean

    class Default : SendNameState() {
        override fun shouldShow() = false

        companion object {
            @JvmStatic
            fun create() = Default()
        }
    }

    class Edit(val address: String, val name: String) : SendNameState() {
        override fun shouldShow() = true
    }
}

/**
 * The sender names of one account ([accountIdLD]): the name mail from each of its addresses goes
 * out under. The account's own address is listed first, with the account's name until it has one
 * of its own.
 */
class SendNameViewModel : ViewModel() {
    val accountIdLD = MutableLiveData<String?>()
    val sceneFromLD = MutableLiveData<String?>()
    val editMameFragmentLD = MutableLiveData<SendNameState?>()

    fun senderNames(account: MailAccount): List<SenderName> {
        val own = account.info.sender_names.firstOrNull { it.address == account.getAddress() }
            ?: SenderName.Builder().address(account.getAddress()).name(account.getName()).build()
        return listOf(own) + account.info.sender_names.filter { it.address != account.getAddress() }
    }

    /** Saves the name for the address and closes the editor once the core has it. */
    fun saveName(services: MailUserServiceCollections, address: String, name: String) {
        services.getAccountManager().update(accountIdLD.value, { account ->
            val others = account.sender_names.filter { it.address != address }
            account.sender_names(others + SenderName.Builder().address(address).name(name).build())
        }) { error ->
            if (error != null) Log.e(TAG, "save sender name failed: ${error.debugMsg}")
            editMameFragmentLD.value = SendNameState.Default.create()
        }
    }

    private companion object {
        const val TAG = "SendNameViewModel"
    }
}
