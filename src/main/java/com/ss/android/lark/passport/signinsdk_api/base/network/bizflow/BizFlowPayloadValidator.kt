package com.ss.android.lark.passport.signinsdk_api.base.network.bizflow

object BizFlowPayloadValidator {
    /** True when the payload names a business flow. */
    @JvmStatic
    fun isValid(payload: BizFlowPayload?): Boolean = payload?.flow != null
}
