/*
 * Starts identity-provider login requests and keeps the state of the most recent one: a shared
 * BizFlowPayload and the last IdpInfo passed in. startIdpLogin is the one path that both records
 * that state and runs IdpRequestFlow. retryIdpLogin and startIdpLoginWithCallback wrap it with
 * their own callbacks, while fetchIdpSetting replaces the payload and runs a setting fetch
 * instead. retryIdpLogin shows a loading indicator and routes the returned step data; on failure
 * it dismisses loading, opens the uniform error screen and reports the result to the monitor.
 * Because the object is a singleton, getBizFlowPayload returns whatever the latest start or fetch
 * call stored.
 */
package com.ss.lark.android.passport.biz.service.impl

import android.content.Context
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.base.network.consistent.entity.IdpLogin
import com.ss.android.lark.passport.infra.base.network.error.NetworkErrorConverter
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.base.router.RouterScene
import com.ss.android.lark.passport.infra.entity.IdpInfo
import com.ss.android.lark.passport.infra.monitor.IdpOPMonitorCode
import com.ss.android.lark.passport.infra.monitor.OPMonitorHelper
import com.ss.android.lark.passport.infra.util.LoadingUtils
import com.ss.android.lark.passport.signinsdk_api.base.ApiResult
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.PassportError
import com.ss.android.lark.passport.signinsdk_api.base.RequestHandle
import com.ss.android.lark.passport.signinsdk_api.base.ResultCallback
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.android.lark.passport.signinsdk_api.idp.IdPSettingResponse
import com.ss.lark.android.passport.biz.feature.auth.idp.IdpRequestFlow
import com.ss.lark.android.passport.biz.feature.idp.error.IdpUniformErrorActivity
import com.ss.lark.android.passport.biz.utils.ConfigUtils
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

object IdpLoginHelper {

    /**
     * Shared by all callers. It starts as a payload built from an empty IdpLogin and is
     * overwritten by startIdpLogin and fetchIdpSetting, so readers see the latest flow.
     */
    private var bizFlowPayload: BizFlowPayload = BizFlowPayload.create(IdpLogin())

    @JvmStatic
    fun getBizFlowPayload(): BizFlowPayload {
        return bizFlowPayload
    }


    fun getChallengeVerifier(): String {
        return ConfigUtils.getValue("passport_challenge_verifier")
    }

    fun getChallengeVerifierValue(): String {
        return ConfigUtils.getConfig("passport_challenge_verifier")
    }

    /**
     * Set only through saveIdpInfo, which startIdpLogin calls before each request; it stays null
     * until the first start.
     */
    private var idpInfo: IdpInfo? = null

    fun getIdpInfo(): IdpInfo? {
        return idpInfo
    }

    private fun saveIdpInfo(idpInfo: IdpInfo) {
        PassportLog.b("IDPService", "save idp info ${idpInfo}")
        this.idpInfo = idpInfo
    }

    @JvmStatic
    fun retryIdpLogin(context: Context?, idpInfo: IdpInfo?, onRetrySuccess: Function0<Unit>?) {
        // Missing input ends the retry with just a log line: no loading is shown, no request is
        // made and onRetrySuccess is not called.
        if (idpInfo == null || context == null) {
            PassportLog.d("IDPService", "cannot retry idp")
            return
        }
        // Retries are not tied to a caller's log context, so the global context is used for both
        // the request and the monitor reports.
        val uniContext = UniContext.CONTEXT_GLOBAL

        // 显示loading，消失时机在跳转三方或主页处理后统一loading
        val loadingHandle = LoadingUtils.show(context)

        // OP: 发起请求
        OPMonitorHelper.reportStart(IdpOPMonitorCode.START_IDP_LOGIN_PREPARE, uniContext)
        startIdpLogin(idpInfo, uniContext, object : NetworkCallback<BaseStepData> {
            override fun onSuccess(response: ResponseModel<BaseStepData>) {
                // A successful response without data cannot be routed. It is turned into a
                // passport error and handled like a network failure: loading is dismissed, the
                // error screen opens and the result is reported.
                if (response.data == null) {
                    loadingHandle.dismiss()
                    PassportLog.d("IDPService", "retry fetchUrl fail, data empty")
                    val error = PassportError.create(
                        -80010015,
                        "RetryFetchUrlDataEmpty"
                    )
                    IdpUniformErrorActivity.launch(context, error.displayMsg, error.customBizCode)

                    // OP: 起跳失败
                    OPMonitorHelper.reportResult(IdpOPMonitorCode.IDP_LOGIN_PREPARE_RESULT, uniContext, error)
                    return
                }

                // Loading stays visible here. IdpRouterCallback dismisses it once routing reports
                // a result, and calls onRetrySuccess only when the result data is not a
                // PassportError.
                RouterHelper.route(
                    context, response.data, RouterScene.ALL.value, uniContext,
                    IdpRouterCallback(loadingHandle, onRetrySuccess, context)
                )
            }

            override fun onError(networkErrorResult: NetworkErrorResult) {
                loadingHandle.dismiss()
                // The converter gets a fixed code alongside the network result, and the resulting
                // error supplies the log text, the error screen message and the reported result.
                val error = NetworkErrorConverter.toPassportError(networkErrorResult, -80010003)
                PassportLog.d("IDPService", "retry fetchUrl netError: ${error.debugMsg}")
                IdpUniformErrorActivity.launch(context, error.displayMsg, error.customBizCode)

                // OP: 起跳失败
                OPMonitorHelper.reportResult(IdpOPMonitorCode.IDP_LOGIN_PREPARE_RESULT, uniContext, error)
            }

            override fun getType(): Type {
                return BaseStepData::class.java
            }
        })
    }

    @JvmStatic
    fun startIdpLogin(
        idpInfo: IdpInfo,
        context: UniContext?,
        callback: NetworkCallback<BaseStepData>
    ): RequestHandle {
        // Payload and info are stored before the request starts, so getBizFlowPayload and
        // getIdpInfo reflect this attempt even if it later fails.
        bizFlowPayload = idpInfo.bizFlowPayload
        saveIdpInfo(idpInfo)
        return IdpRequestFlow(bizFlowPayload).start(idpInfo, context, callback)
    }

    @JvmStatic
    fun startIdpLoginWithCallback(
        idpInfo: IdpInfo,
        context: UniContext?,
        callback: ResultCallback<ApiResult<BaseStepData>>
    ): RequestHandle {
        // Adapts the NetworkCallback contract to ResultCallback by wrapping the response payload
        // and data in an ApiResult.
        return startIdpLogin(idpInfo, context, object : NetworkCallback<BaseStepData> {
            override fun onSuccess(response: ResponseModel<BaseStepData>) {
                // A null payload is reported as an error with code -1 rather than passed on, so
                // onResult only ever receives non-null step data.
                if (response.data == null) {
                    callback.onError(NetworkErrorResult(-1, "auth url is null"))
                    return
                }

                callback.onResult(ApiResult(response.bizFlowPayload, response.data))
            }

            override fun onError(networkErrorResult: NetworkErrorResult) {
                callback.onError(networkErrorResult)
            }

            override fun getType(): Type {
                return BaseStepData::class.java
            }

        })
    }

    @JvmStatic
    fun fetchIdpSetting(
        context: UniContext?,
        bizFlowPayload: BizFlowPayload,
        domain: String?,
        callback: ResultCallback<ApiResult<IdPSettingResponse>>
    ) {
        // Overwrites the shared payload without touching idpInfo, so getIdpInfo still returns the
        // info from the last login start.
        this.bizFlowPayload = bizFlowPayload
        IdpRequestFlow(bizFlowPayload).fetchSetting(domain, context, object : NetworkCallback<IdPSettingResponse> {
            override fun onSuccess(response: ResponseModel<IdPSettingResponse>) {
                callback.onResult(ApiResult(response.bizFlowPayload, response.data))
            }

            override fun onError(networkErrorResult: NetworkErrorResult) {
                callback.onError(networkErrorResult)
            }

            override fun getType(): Type {
                return IdPSettingResponse::class.java
            }

        })
    }
}
