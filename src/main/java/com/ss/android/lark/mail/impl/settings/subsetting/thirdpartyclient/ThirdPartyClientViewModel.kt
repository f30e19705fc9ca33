package com.ss.android.lark.mail.impl.settings.subsetting.thirdpartyclient

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.lark.pb.email.client.v1.AuthorizationCode
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import com.ss.android.lark.pb.mails.AuthorizationCodeUsageCategory
import java.security.SecureRandom

enum class CreateCodeStatus { LOADING, SUCCESS, FAILED, NO_PERMISSION }

/** A code made for a third-party client, with the usage it was made for and the account it signs in to. */
class AuthorizationCodeInfo(val code: String, val usage: String, val address: String)

/**
 * Makes an authorization code for a third-party IMAP/SMTP client of the account the page was
 * opened for ("t_a_id"): the user picks what the code is for (the last usage is named by the
 * user), and the code is added to the account's codes, unless the account's admin turned
 * third-party clients off.
 */
class ThirdPartyClientViewModel(private val services: MailUserServiceCollections) : ViewModel() {
    val usageList: List<AuthorizationCodeUsageCategory> = AuthorizationCodeUsageCategory.values().toList()
    val selectedIndex = MutableLiveData(-1)
    val createStatus = MutableLiveData<CreateCodeStatus>()
    var authCode: AuthorizationCodeInfo? = null
        private set
    private var accountId: String? = null
    private var customUsage = ""

    fun init(extras: Bundle?) {
        accountId = extras?.getString("t_a_id")
    }

    /** Selects the usage, or clears the choice when it is selected already; true when it is now selected. */
    fun selectUsage(index: Int): Boolean {
        val selected = selectedIndex.value != index
        selectedIndex.value = if (selected) index else -1
        return selected
    }

    fun setCustomUsage(usage: String) {
        customUsage = usage
    }

    fun createAuthorizationCode() {
        val index = selectedIndex.value ?: -1
        if (index < 0) return
        val usage = usageList[index]
        val usageText = if (usage == AuthorizationCodeUsageCategory.CUSTOM) customUsage else UsageTextFormatter.getUsageForDisplay(usage)
        val account = services.getAccountManager().get().findAccount(accountId)
        if (account == null) {
            createStatus.value = CreateCodeStatus.FAILED
            return
        }
        if (account.info.third_party_client_disabled == true) {
            createStatus.value = CreateCodeStatus.NO_PERMISSION
            return
        }
        createStatus.value = CreateCodeStatus.LOADING
        val code = newCode()
        val entry = AuthorizationCode.Builder().code(code).usage(usage).custom_usage(customUsage.takeIf { usage == AuthorizationCodeUsageCategory.CUSTOM })
            .create_time(System.currentTimeMillis()).build()
        services.getAccountManager().update(accountId, { it.authorization_codes(it.authorization_codes + entry) }) { error ->
            if (error == null) {
                authCode = AuthorizationCodeInfo(code, usageText, account.getAddress())
                createStatus.value = CreateCodeStatus.SUCCESS
            } else {
                Log.e(TAG, "create code failed: ${error.debugMsg}")
                createStatus.value = CreateCodeStatus.FAILED
            }
        }
    }

    companion object {
        private const val TAG = "ThirdPartyClientViewModel"
        private const val CODE_CHARS = "abcdefghijkmnpqrstuvwxyz23456789"
        private val random = SecureRandom()

        private fun newCode(): String = String(CharArray(16) { CODE_CHARS[random.nextInt(CODE_CHARS.length)] })

        @JvmStatic
        fun get(activity: FragmentActivity, services: MailUserServiceCollections): ThirdPartyClientViewModel =
            ViewModelProvider(activity, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = ThirdPartyClientViewModel(services) as T
            })[ThirdPartyClientViewModel::class.java]
    }
}
