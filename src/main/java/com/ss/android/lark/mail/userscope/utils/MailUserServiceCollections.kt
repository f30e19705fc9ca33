package com.ss.android.lark.mail.userscope.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.AccountInfo
import com.bytedance.lark.pb.email.client.v1.MailDocShareSettings
import com.bytedance.lark.pb.email.client.v1.MailSetTripartiteSyncRangeResponse
import com.bytedance.lark.pb.email.client.v1.MailUpdateAccountResponse
import com.bytedance.lark.pb.email.client.v1.Setting
import com.bytedance.lark.pb.email.client.v1.SlideAction
import com.bytedance.lark.pb.email.client.v1.SlideAction.SlideActionType
import com.bytedance.lark.pb.email.client.v1.SyncRange
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.callback.MailCallback
import com.ss.android.lark.mail.impl.entity.MailAccount
import com.ss.android.lark.mail.impl.entity.MailAddress
import com.ss.android.lark.mail.impl.service.MailAccountManager
import com.ss.android.lark.mail.impl.service.MailThreadService
import com.ss.android.lark.mail.impl.service.data.AbsDataManager
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject
import android.os.SystemClock
import com.ss.android.lark.passportc.dwarf.UserScope
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.sdk.SdkSender
import javax.inject.Inject

/** One user's mail services: the accounts, the account in use, whether it may be switched, and its settings. */
@UserScope
class MailUserServiceCollections @Inject constructor(val userSession: UserSession) {
    val accountStatus = AccountStatus()
    private val accountManager = MailAccountManager()
    val accountSwitcher = AccountSwitcher(accountManager)
    private val settingService = SettingService()
    private val accountService = AccountService()
    private val mailSettings = MailSettings()
    private val syncService = SyncService()
    private val docService = DocService()
    private val sessionTracker = SessionTracker()
    private val aggregationManager = AggregationManager()

    /** The account the pages work on, for opening more pages of it. */
    class AccountContext(val accountId: String?, val userSession: UserSession)

    fun getAccountContext(): AccountContext = AccountContext(accountManager.getCurrentAccountId(), userSession)

    fun getAccountManager(): MailAccountManager = accountManager

    fun getAccountService(): AccountService = accountService

    /** The service that binds accounts for the user. */
    fun getUserService(): AccountService = accountService

    fun getSettingService(): SettingService = settingService

    fun getMailSettingService(): MailSettings = mailSettings

    fun getSettingManager(): MailSettings = mailSettings

    fun getSyncService(): SyncService = syncService

    fun getDocService(): DocService = docService

    fun getSessionTracker(): SessionTracker = sessionTracker

    fun getAggregationManager(): AggregationManager = aggregationManager

    /** Times how long the user stays in a mail page session (such as a search), and reports it. */
    class SessionTracker {
        private var startedAt = 0L

        fun start() {
            startedAt = SystemClock.elapsedRealtime()
        }

        fun stop() {
            if (startedAt == 0L) return
            Statistics.sendEvent("email_session_duration", JSONObject().put("duration", SystemClock.elapsedRealtime() - startedAt))
            startedAt = 0L
        }
    }

    /** How many threads each label of the account in use holds, counted from the threads the core keeps. */
    inner class AggregationManager {
        @Volatile
        private var aggregation: Map<String, Int>? = null

        fun getAggregationData(): Map<String, Int>? = aggregation

        fun loadAggregationData() = AbsDataManager.MAIL_THREAD.execute {
            val accountId = accountManager.getCurrentAccountId()
            aggregation = MailThreadService.getThreads().filter { it.account_id == accountId }.flatMap { it.label_ids }.groupingBy { it }.eachCount()
        }
    }

    class AccountStatus {
        /** Set while the user may not leave the current account, such as during a send. */
        @Volatile
        var isSwitchDisabled = false
    }

    class AccountSwitcher(private val accounts: MailAccountManager) {
        val currentAccountId: String?
            get() = accounts.getCurrentAccountId()

        /** Makes the account current; an account the user does not have is refused. */
        fun switchAccount(accountId: String?, callback: IGetDataCallback<Boolean>) {
            if (!accounts.switchAccount(accountId)) {
                callback.onError(ErrorResult(-1, null, "no account $accountId to switch to"))
                return
            }
            callback.onSuccess(true)
        }
    }

    /** The accounts' own data, by account id: its address, binding, name and sync range. */
    inner class AccountService {
        fun getAccount(accountId: String?): Account = Account(accountId)

        fun forAccount(accountId: String?): Account = Account(accountId)

        fun getCurrentAccount(): Account = Account(accountManager.getCurrentAccountId())

        /** Adds an account of this address, or changes the one the user has, and uses it from now on. */
        fun bindAccount(address: String, change: (AccountInfo.Builder) -> Unit, done: (ErrorResult?) -> Unit) {
            val existing = accountManager.get().accounts.firstOrNull { it.getAddress() == address }?.accountId
            val id = existing ?: "imap-$address"
            accountManager.update(existing, { change(it.id(id).address(address)) }) { error ->
                if (error == null) accountManager.switchAccount(id)
                done(error)
            }
        }
    }

    inner class Account(val accountId: String?) {
        private fun account(): MailAccount? = accountManager.get().findAccount(accountId)

        fun getAddress(): MailAddress? = account()?.let { MailAddress(it.name, it.address) }

        /** Whether the account has no mailbox bound yet (true when there is no account). */
        fun needsBinding(): Boolean = account()?.getBindState() != MailAccount.BIND_STATE_BOUND

        /** The name others see on mail sent from the account. */
        fun updateAlias(name: String, callback: MailCallback<MailUpdateAccountResponse>) =
            accountManager.update(accountId, { it.name(name) }) { error ->
                if (error == null) callback.onSuccess(MailUpdateAccountResponse.Builder().build()) else callback.onError(error)
            }

        fun setSyncRange(range: SyncRange, callback: IGetDataCallback<MailSetTripartiteSyncRangeResponse>) =
            accountManager.update(accountId, { it.sync_range(range) }) { error ->
                if (error == null) callback.onSuccess(MailSetTripartiteSyncRangeResponse.Builder().build()) else callback.onError(error)
            }
    }

    /** The current account's settings. */
    inner class MailSettings {
        fun getSettings(): MailSettings = this

        private fun setting(account: MailAccount?): Setting? = account?.info?.setting

        fun isAttachmentLocationTop(): Boolean =
            setting(accountManager.getCurrentAccount())?.attachment_location == Setting.AttachmentLocation.TOP

        fun getAttachmentLocationTopLiveData(): LiveData<Boolean> = Transformations.map(accountManager.getAccountLiveData()) {
            setting(it.getSelectedAccount())?.attachment_location == Setting.AttachmentLocation.TOP
        }

        /**
         * Attachments are cached ahead only for accounts the mail server keeps; a third-party
         * account's mail comes through its own IMAP server.
         */
        fun isAttachmentPreloadSupported(): Boolean = accountManager.getCurrentAccount()?.info?.imap_server.isNullOrEmpty()
    }

    inner class SyncService {
        /** A new sync range changes what the account holds: its data is read again. */
        fun onSyncRangeChanged() = accountManager.loadAccountData(null)
    }

    /** The docs linked in the user's mails. */
    class DocService {
        /** Whether the user may turn on link sharing of the doc (docs the core has no word on may be); null when the core cannot say. */
        fun isShareEnabled(docUrl: String?): Boolean? =
            SdkSender.sendRequest(Command.GET_MAIL_DOC_SHARE_SETTINGS, MailDocShareSettings.Builder()) { MailDocShareSettings.ADAPTER.decode(it) }
                .data?.let { it.share_enabled[docUrl] ?: true }
    }

    class SettingService {
        private val repository = SettingRepository()

        fun getSettingRepository(): SettingRepository = repository
    }

    /**
     * The account's settings, kept by the client core. Until the user changes them, a left swipe
     * marks read and a right swipe archives or deletes.
     */
    class SettingRepository {
        private val slideAction = MutableLiveData<SlideAction?>()

        /** The swipe actions, read from the core on first use and after each change. */
        fun getSlideActionLiveData(): LiveData<SlideAction?> {
            if (slideAction.value == null) refreshSlideAction()
            return slideAction
        }

        fun updateSlideAction(setting: SlideAction) {
            SdkSender.sendPassThroughRequest(Command.PUT_MAIL_SLIDE_ACTION, setting.newBuilder(), object : IGetDataCallback<Boolean> {
                override fun onSuccess(data: Boolean) = refreshSlideAction()
                override fun onError(err: ErrorResult) = Log.e(TAG, "update slide action failed: ${err.debugMsg}")
            }) { true }
        }

        private fun refreshSlideAction() {
            SdkSender.sendPassThroughRequest(Command.GET_MAIL_SLIDE_ACTION, SlideAction.Builder(), object : IGetDataCallback<SlideAction> {
                override fun onSuccess(data: SlideAction) = slideAction.postValue(data)
                override fun onError(err: ErrorResult) = Log.e(TAG, "read slide action failed: ${err.debugMsg}")
            }) { bytes ->
                val kept = SlideAction.ADAPTER.decode(bytes)
                if (kept.left_slide_action_on != null || kept.right_slide_action_on != null) kept
                else kept.newBuilder().left_slide_action_on(true).left_slide_action(listOf(SlideActionType.MARK_READ))
                    .right_slide_action_on(true).right_slide_action(listOf(SlideActionType.ARCHIVE, SlideActionType.TRASH)).build()
            }
        }

        private companion object {
            const val TAG = "MailSettingRepository"
        }
    }
}
