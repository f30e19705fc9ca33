package com.ss.lark.android.passport.biz.feature.flow.handler

import android.content.Context
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.base.router.RouterScene
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.PassportError
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.android.lark.passport.signinsdk_api.router.RouterResultListener
import org.json.JSONObject

/**
 * Runs a business flow: a given step (JSON) is routed at once; with none, the passport server is
 * asked for the flow's first step.
 */
class BizFlowHandler(private val payload: BizFlowPayload) {
    fun handle(context: Context, stepJson: String?, listener: RouterResultListener?) {
        if (!stepJson.isNullOrEmpty()) {
            RouterHelper.route(context, stepJson, RouterScene.ALL.value, null, payload, listener)
            return
        }
        val flow = payload.flow?.javaClass?.simpleName.orEmpty()
        PassportNetwork.post("/accounts/biz_flow/enter", JSONObject().put("flow", flow), object : NetworkCallback<BaseStepData> {
            override fun onSuccess(response: ResponseModel<BaseStepData>) =
                RouterHelper.route(context, response.data, RouterScene.ALL.value, null, payload, listener)

            override fun onError(networkErrorResult: NetworkErrorResult) {
                listener?.onRouterResult(-1, PassportError.create(networkErrorResult.errorCode, networkErrorResult.errorMessage))
            }

            override fun getType() = BaseStepData::class.java
        }, payload)
    }
}
