/*
 * Receives the result of a user switch that the presenter starts. On success it logs the target
 * user id and finishes the presenter's activity, which closes the list. On error it logs the id
 * and the debug message and leaves the screen open.
 */
package com.ss.lark.android.passport.biz.feature.switch_user_list.mvp

import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchSuccessEvent

/**
 * The user may be null; its id is then logged as "null".
 */
class SwitchCallback(private val presenter: SwitchUserListPresenter,
                     private val user: User?
) : IGetDataCallback<UserSwitchSuccessEvent> {

    override fun onSuccess(data: UserSwitchSuccessEvent?) {
        PassportLog.info(presenter.tag, "n_action_switch_user_list,switchUser success userId:" + user?.userId)
        presenter.activity.finish()
    }

    override fun onError(error: ErrorResult) {
        PassportLog.error(presenter.tag, "n_action_switch_user_list,switchUser Error userId:" + user?.userId
                + ",errMsg:" + error.debugMsg)
    }
}
