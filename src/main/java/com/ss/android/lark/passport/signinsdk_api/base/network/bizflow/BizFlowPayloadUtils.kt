package com.ss.android.lark.passport.signinsdk_api.base.network.bizflow

object BizFlowPayloadUtils {
    /** A payload carries a flow worth handing on; the empty payload does not. */
    @JvmStatic
    fun isValid(payload: BizFlowPayload?): Boolean = payload?.flow != null
}
