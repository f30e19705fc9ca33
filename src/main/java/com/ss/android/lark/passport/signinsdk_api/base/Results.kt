package com.ss.android.lark.passport.signinsdk_api.base

import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload

/** A passport call's answer: the flow it continues and its data. */
class ApiResult<T>(val bizFlowPayload: BizFlowPayload?, val data: T?)

/** Hears a passport call's answer or failure. */
interface ResultCallback<T> {
    fun onResult(result: T)

    fun onError(error: NetworkErrorResult)
}

/** A request in flight; cancelling it drops its answer. */
class RequestHandle {
    @Volatile
    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }
}
