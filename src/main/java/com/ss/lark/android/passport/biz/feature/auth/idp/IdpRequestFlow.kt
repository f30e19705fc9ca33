package com.ss.lark.android.passport.biz.feature.auth.idp

import com.ss.android.lark.passport.infra.entity.IdpInfo
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.RequestHandle
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.android.lark.passport.signinsdk_api.idp.IdPSettingResponse
import org.json.JSONObject

/** The passport server's requests of an IdP sign-in, in its flow. */
class IdpRequestFlow(private val payload: BizFlowPayload) {
    /** Asks for the step that opens the provider's sign-in page. */
    fun start(idpInfo: IdpInfo, context: UniContext?, callback: NetworkCallback<BaseStepData>): RequestHandle =
        PassportNetwork.post("/accounts/idp/prepare", JSONObject()
            .put("idp_type", idpInfo.idpType).put("tenant_key", idpInfo.tenantKey).put("channel", idpInfo.channel)
            .put("app_id", idpInfo.appId).put("redirect_uri", idpInfo.redirectUri)
            .put("is_company_login", idpInfo.isCompanyLogin).put("trace_id", context?.traceId), callback, payload)

    fun fetchSetting(domain: String?, context: UniContext?, callback: NetworkCallback<IdPSettingResponse>): RequestHandle =
        PassportNetwork.post("/accounts/idp/setting", JSONObject().put("domain", domain).put("trace_id", context?.traceId), callback, payload)
}
