/*
 * Moves a message entity along the handler chain through proceed, first switching to the account
 * of the message's address when that is allowed. Switching is attempted only if account switching
 * is not disabled and the address is online.
 */
package com.ss.android.lark.mail.impl.message.switchaccount

import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UICallbackExecutor
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections

/**
 * 切换账号Handler
 */
class SwitchAccountHandler(private val userServiceCollections: MailUserServiceCollections): SwitchHandlerBase<MailMessageEntity>() {
    override fun handle(entity: MailMessageEntity?) {
        // A null entity or null address counts as offline, so no switch is attempted and the
        // entity is passed on directly.
        val isOffLine = entity?.address?.isOffLine ?: true
        // 需要时先切换到邮件所属账号，无论切换成功与否都继续处理
        if (!userServiceCollections.accountStatus.isSwitchDisabled && !isOffLine) {
            userServiceCollections.accountSwitcher.switchAccount(
                entity?.address?.accountId,
                object : IGetDataCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        Log.i("SwitchAccountHandler", " switchAccount onSuccess")
                        // Both the success and error callbacks post proceed through
                        // UICallbackExecutor. The chain therefore continues once, whatever the
                        // switch result.
                        UICallbackExecutor.execute { proceed(entity) }
                    }

                    override fun onError(err: ErrorResult) {
                        Log.e("SwitchAccountHandler", "switchAccount onError, err: ${err.message}")
                        UICallbackExecutor.execute { proceed(entity) }
                    }
                }
            )
        } else {
            // Without a switch, proceed runs at once on the calling thread.
            proceed(entity)
        }
    }

    companion object
}
