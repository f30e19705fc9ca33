/*
 * Defines the contract for the request-access page. The model supplies the step info and sends a
 * parameter map over the network. The view renders the step info and is told when a submission
 * ends. Its listener passes the user's reason and profile taps back to the presenter.
 */
package com.ss.lark.android.passport.biz.feature.request_access.mvp

import com.ss.android.lark.passport.infra.base.architecture.mvp.IModel
import com.ss.android.lark.passport.infra.base.architecture.mvp.IView
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback

interface RequestAccessContract {

    interface Model : IModel {
        fun getStepInfo(): RequestAccessStepInfo?
        fun submit(param: Map<String, Any>, submitCallback: NetworkCallback<BaseStepData>)
    }

    interface View2 : IView<View2.ViewListener> {
        interface ViewListener : IView.IViewListener {
            fun onSubmitReason(reason: String)
            fun onProfileClick(userId: String)
        }

        fun showStepInfo(stepInfo: RequestAccessStepInfo?)
        /**
         * Called after both a successful and a failed submission.
         */
        fun onApplyFinished()
    }
}
