package com.ss.lark.android.passport.biz.feature

import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.RequestHandle
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import org.json.JSONObject

/** The access-approval request: the filled form goes to the passport server, which answers the next step. */
object RequestAccessApi {
    @JvmStatic
    fun requestAccess(uniContext: UniContext?, param: Map<String, Any>, callback: NetworkCallback<BaseStepData>): RequestHandle =
        PassportNetwork.post("/accounts/approval/apply", JSONObject(param), callback)
}
