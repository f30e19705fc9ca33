package com.ss.android.lark.mail.userscope.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.SlideAction
import com.bytedance.lark.pb.email.client.v1.SlideAction.SlideActionType
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.dwarf.UserScope
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.sdk.SdkSender
import javax.inject.Inject

/** One user's mail services: the account in use, whether it may be switched, and its settings. */
@UserScope
class MailUserServiceCollections @Inject constructor(val userSession: UserSession) {
    val accountStatus = AccountStatus()
    val accountSwitcher = AccountSwitcher()
    private val settingService = SettingService()

    /** The account the pages work on, for opening more pages of it. */
    class AccountContext(val accountId: String?, val userSession: UserSession)

    fun getAccountContext(): AccountContext = AccountContext(accountSwitcher.currentAccountId, userSession)

    fun getSettingService(): SettingService = settingService

    class AccountStatus {
        /** Set while the user may not leave the current account, such as during a send. */
        @Volatile
        var isSwitchDisabled = false
    }

    class AccountSwitcher {
        @Volatile
        var currentAccountId: String? = null
            private set

        /** Makes the account current; a null account is refused. */
        fun switchAccount(accountId: String?, callback: IGetDataCallback<Boolean>) {
            if (accountId == null) {
                callback.onError(ErrorResult(-1, null, "no account to switch to"))
                return
            }
            currentAccountId = accountId
            callback.onSuccess(true)
        }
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
