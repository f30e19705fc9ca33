/*
 * Drives the request-access page. On create, it binds a listener to the view and shows the model's
 * step info. When the user submits a reason, the inner handler builds a request map from the step
 * info and asks the model to send it. The map holds the approval type, the approval code, the
 * first app's id, the first approver's id and a three-entry form. ApplyCallback then finishes the
 * view on both outcomes. On success it also shows a toast and routes to the step returned by the
 * server. A profile tap opens that user's contact profile.
 */
package com.ss.lark.android.passport.biz.feature.request_access.mvp

import android.content.Context
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.biz.core.api.ContactSource
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.base.architecture.mvp.BasePresenter
import com.ss.android.lark.passport.infra.base.architecture.mvp.IView
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.base.router.RouterScene
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.LarkContext
import java.lang.reflect.Type

class RequestAccessPresenter(private val appContext: Context, model: RequestAccessContract.Model?, view: RequestAccessContract.View2?, uniContext: UniContext?) : BasePresenter(model, view, uniContext) {

    /**
     * Keys of the request map and of each form entry.
     */
    companion object {
        const val KEY_FORM = "form"
        const val KEY_APP_ID = "app_id"
        const val KEY_APPROVAL_TYPE = "approval_type"
        const val KEY_APPROVAL_CODE = "approval_code"
        const val KEY_APPROVAL_USER_ID_LIST = "approval_user_id_list"
        const val KEY_ID = "id"
        const val KEY_TYPE = "type"
        const val KEY_VALUE = "value"
    }


    override fun create() {
        super.create()
        updateView()
    }

    fun getAppContext(): Context {
        return appContext
    }

    /**
     * Each call creates a new handler, as getViewListener does too. Handlers keep no state of
     * their own and read the model again on every action.
     */
    fun updateView() {
        (getView() as RequestAccessContract.View2?)?.setViewListener(createViewListener())
        (getView() as RequestAccessContract.View2?)?.showStepInfo((getModel() as RequestAccessContract.Model?)?.getStepInfo())
    }

    override fun getViewListener(): IView.IViewListener {
        return createViewListener()
    }


    protected fun createViewListener(): RequestAccessContract.View2.ViewListener {
        return ViewActionHandler()
    }

    inner class ViewActionHandler : RequestAccessContract.View2.ViewListener {
        override fun onSubmitReason(reason: String) {
            // If the model or its step info is missing, nothing is sent and onApplyFinished is
            // never called.
            val stepInfo = (getModel() as RequestAccessContract.Model?)?.getStepInfo() ?: return
            val requestMap = mutableMapOf<String, Any>()
            requestMap[KEY_APPROVAL_TYPE] = stepInfo.approvalType
            requestMap[KEY_APPROVAL_CODE] = stepInfo.approvalCode
            val appInfoList = stepInfo.appInfo
            // Only the first app is used. For example, with appInfo = [app with id "a1", another
            // app] the id is "a1". A null or empty list gives "" for both the id and the name.
            val appId: String = if (!appInfoList.isNullOrEmpty()) appInfoList[0].appId else ""
            val appName: String = if (!appInfoList.isNullOrEmpty()) appInfoList[0].appName else ""
            requestMap[KEY_APP_ID] = appId
            // Only the first approver's id is sent, wrapped in a one-item list. The key is left
            // out when the list is null or empty.
            stepInfo.approvalUsers?.run {
                if (size > 0) {
                    requestMap[KEY_APPROVAL_USER_ID_LIST] = arrayListOf<String>(this[0].userId)
                }
            }
            // The form has three input entries in this order: app id, app name, then the reason
            // the user typed.
            val formList = arrayListOf<Map<String, Any?>>(
                mapOf(
                    "id" to "approval_app_id",
                    KEY_TYPE to "input",
                    KEY_VALUE to appId
                ),
                mapOf(
                    KEY_ID to "approval_app_name",
                    KEY_TYPE to "input",
                    KEY_VALUE to appName
                ),
                mapOf(
                    KEY_ID to "approval_reason",
                    KEY_TYPE to "input",
                    KEY_VALUE to reason
                )
            )
            requestMap[KEY_FORM] = formList
            PassportLog.info("RequestAccessPresenter", "n_page_request_access_apply start")
            (getModel() as RequestAccessContract.Model?)?.submit(requestMap, ApplyCallback())
        }

        inner class ApplyCallback : NetworkCallback<BaseStepData> {

            override fun onSuccess(networkModel: ResponseModel<BaseStepData>) {
                PassportLog.info("RequestAccessPresenter", "n_page_request_access_apply success")
                (getView() as RequestAccessContract.View2?)?.onApplyFinished()
                // The toast stays up for 3000 ms.
                val duration = 3000L
                val message = getAppContext().resources.getText(R.string.Lark_Passport_AccountAccessControl_ApplicationSubmitted_Toast)
                // The toast is built on the application context, while its text comes from the
                // presenter's context resources.
                val builder = UDToast.Builder(LarkContext.getApplication())
                builder.setDuration(duration)
                builder.setIcon(R.drawable.ud_icon_yes_outlined)
                builder.setText(message)
                builder.build().show()
                // Navigation happens only when the response carries step data, and it is routed
                // with the ALL scene.
                networkModel.data?.run {
                    RouterHelper.navigate(getAppContext(), this, RouterScene.ALL.value, mUniContext, null)
                }
            }

            override fun onError(errorResult: NetworkErrorResult) {
                // On error the code and message are logged and no toast is shown.
                PassportLog.error("RequestAccessPresenter", "n_page_request_access_apply,errCode:${errorResult.errorCode},errMsg:${errorResult.errorMessage}")
                (getView() as RequestAccessContract.View2?)?.onApplyFinished()
            }

            /**
             * Tells the network layer to parse the response body as BaseStepData.
             */
            override fun getType(): Type {
                return BaseStepData::class.java
            }
        }

        override fun onProfileClick(userId: String) {
            // The profile is launched with a ContactSource whose source type is set to 0.
            ApiUtils.getApi(ICoreApi::class.java).profileLauncherService.launchProfile(getAppContext(), userId, null, null, ContactSource().apply { setSourceType(0) })
        }
    }
}
