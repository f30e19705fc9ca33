/*
 * Coordinates the switch-user screen. start calls the base start, then asks the attached view to
 * refresh its users, but only when both a model and an attached view exist. getView hands out the
 * delegate from createView. The delegate's switchUser logs and forwards to the model with a
 * SwitchCallback, which finishes the activity on success. openAccountCenter starts a business flow
 * for the user center.
 */
package com.ss.lark.android.passport.biz.feature.switch_user_list.mvp

import android.app.Activity
import android.content.Context
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.base.architecture.mvp.BasePresenter
import com.ss.android.lark.passport.infra.base.architecture.mvp.IView
import com.ss.android.lark.passport.infra.base.network.consistent.entity.UserCenter
import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.lark.android.passport.biz.feature.flow.handler.BizFlowHandler
import com.ss.lark.android.passport.biz.feature.switch_user_list.mvp.SwitchUserListContract.SwitchUserListContractModel
import com.ss.lark.android.passport.biz.feature.switch_user_list.mvp.SwitchUserListContract.SwitchUserListContractPresenter

open class SwitchUserListPresenter(val activity: Activity, model: SwitchUserListContractModel?, view: SwitchUserListContractPresenter?, context: UniContext?) :
        BasePresenter(model, view, context) {

    /**
     * Also used by SwitchCallback as the tag for its log lines.
     */
    val tag = "SwitchUserListPresenter"

    private fun loadUserList() {
        // The casts are to nullable types, so a missing model or view skips the refresh without an
        // exception.
        if (getModel() as SwitchUserListContractModel? != null && getAttachedView() != null) {
            (getAttachedView() as SwitchUserListContractPresenter).refreshUsers()
        }
    }

    override fun getView(): IView.Delegate {
        return createView()
    }

    override fun start() {
        super.start()
        loadUserList()
    }

    /**
     * Only defers to the base class; the activity calls it from onDestroy.
     */
    override fun destroy() {
        super.destroy()
    }

    /**
     * Subclasses can override this to supply another view delegate.
     */
    protected open fun createView(): SwitchUserListContractPresenter.SwitchUserListContractView {
        return ViewImpl()
    }

    inner class ViewImpl : SwitchUserListContractPresenter.SwitchUserListContractView {

        override fun switchUser(context: Context, user: User?) {
            PassportLog.info(tag, "n_action_switch_user_list,to userid:" + user?.userId)
            (getModel() as SwitchUserListContractModel).switchUser(context, user, SwitchCallback(this@SwitchUserListPresenter, user))
        }

        override fun openAccountCenter(context: Context) {
            PassportLog.info(tag, "n_action_switch_user_list,openAccountCenter")
            // Builds a payload around a new UserCenter and lets BizFlowHandler handle it with the
            // given context.
            BizFlowHandler(BizFlowPayload.create(UserCenter())).handle(context, "", null)
        }

    }
}
