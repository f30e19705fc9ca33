/*
 * Declares the MVP contract for the switch-user screen. The model performs a switch asynchronously
 * and reports through a callback. The presenter-side interface can refresh the user list. The view
 * delegate carries the two user actions, switching user and opening the account center.
 */
package com.ss.lark.android.passport.biz.feature.switch_user_list.mvp

import android.content.Context
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.passport.infra.base.architecture.mvp.IModel
import com.ss.android.lark.passport.infra.base.architecture.mvp.IView
import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchSuccessEvent

interface SwitchUserListContract {

    /**
     * The result arrives later through the callback, not as a return value.
     */
    interface SwitchUserListContractModel : IModel {
        /**
         * 切换用户
         */
        fun switchUser(context: Context, user: User?, callback: IGetDataCallback<UserSwitchSuccessEvent>)
    }

    /**
     * Despite its name, this type extends IView and is the type the presenter asks to refresh.
     */
    interface SwitchUserListContractPresenter : IView<SwitchUserListContractPresenter.SwitchUserListContractView> {

        fun refreshUsers()

        /**
         * Implemented by the presenter's ViewImpl and returned from getView.
         */
        interface SwitchUserListContractView : IView.Delegate {
            /**
             * 切换用户
             */
            fun switchUser(context: Context, user: User?)

            /**
             * 打开账号中心
             */
            fun openAccountCenter(context: Context)
        }
    }
}
