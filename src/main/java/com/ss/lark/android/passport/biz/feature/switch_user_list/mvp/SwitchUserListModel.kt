/*
 * Performs account switches for the switch-user screen. On construction it injects router values
 * from the launching intent into itself. switchUser wraps the chosen user in a SwitchEntity with
 * reason OperationCenter and hands it, together with the caller's callback, to the user service
 * found through PassportServiceLocator.
 */
package com.ss.lark.android.passport.biz.feature.switch_user_list.mvp

import android.content.Context
import android.content.Intent
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.passport.infra.base.architecture.mvp.BaseModel
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.entity.SwitchEntity
import com.ss.android.lark.passport.infra.service.PassportServiceLocator
import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passport.signinsdk_api.contants.SwitchReason
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchSuccessEvent
import com.ss.lark.android.passport.biz.feature.switch_user_list.mvp.SwitchUserListContract.SwitchUserListContractModel

class SwitchUserListModel(intent: Intent) : BaseModel(), SwitchUserListContractModel {

    init {
        // Runs during construction, so the injected values are present before any method is
        // called.
        RouterHelper.inject(this, intent)
    }

    override fun switchUser(context: Context, user: User?, callback: IGetDataCallback<UserSwitchSuccessEvent>) {
        // A null user is passed into the entity as it stands.
        val info = SwitchEntity(user, SwitchReason.OperationCenter, true)
        // The callback is forwarded unchanged, so the caller sees the service's own success or
        // error.
        PassportServiceLocator.getUserService().switchUser(context, info, callback)
    }
}
