package com.ss.android.lark.mail.userscope.utils

import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.passportc.dwarf.UserScope
import javax.inject.Inject

/** One user's mail services: the account in use and whether it may be switched. */
@UserScope
class MailUserServiceCollections @Inject constructor() {
    val accountStatus = AccountStatus()
    val accountSwitcher = AccountSwitcher()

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
                callback.onError(com.norriren.framework.callback.Entity.ErrorResult(-1, null, "no account to switch to"))
                return
            }
            currentAccountId = accountId
            callback.onSuccess(true)
        }
    }
}
