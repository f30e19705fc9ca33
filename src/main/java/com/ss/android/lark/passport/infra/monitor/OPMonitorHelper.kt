package com.ss.android.lark.passport.infra.monitor

import com.bytedance.apm.ApmAgent
import com.ss.android.lark.opmonitor.model.OPMonitorCode
import com.ss.android.lark.passport.signinsdk_api.base.PassportError
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import org.json.JSONObject

/** The IdP login's monitored events. */
object IdpOPMonitorCode {
    @JvmField val START_IDP_LOGIN_PREPARE = OPMonitorCode("passport_idp", 10000, 1, "start_idp_login_prepare")
    @JvmField val IDP_LOGIN_PREPARE_RESULT = OPMonitorCode("passport_idp", 10001, 1, "idp_login_prepare_result")
}

/** Reports a passport flow's start and result events, with the flow's trace id. */
object OPMonitorHelper {
    private fun report(code: OPMonitorCode, context: UniContext?, extra: JSONObject) {
        ApmAgent.monitorEvent("op_monitor_${code.domain}",
            extra.put("code", code.code).put("message", code.message).put("trace_id", context?.traceId), JSONObject(), null)
    }

    @JvmStatic
    fun reportStart(code: OPMonitorCode, context: UniContext?) = report(code, context, JSONObject())

    @JvmStatic
    fun report(code: OPMonitorCode, context: UniContext?) = report(code, context, JSONObject())

    @JvmStatic
    fun reportEnd(code: OPMonitorCode, context: UniContext?) = report(code, context, JSONObject())

    @JvmStatic
    fun reportResult(code: OPMonitorCode, context: UniContext?, error: PassportError?) =
        report(code, context, JSONObject().put("result", if (error == null) "success" else "fail").put("error_code", error?.customBizCode))
}
