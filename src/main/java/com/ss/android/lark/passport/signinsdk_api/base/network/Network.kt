package com.ss.android.lark.passport.signinsdk_api.base.network

import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import java.lang.reflect.Type

/** A passport server answer: its data and the flow it continues. */
class ResponseModel<T>(val data: T?, val bizFlowPayload: BizFlowPayload?)

/** Hears a passport server request: its answer, parsed as getType(), or its failure. */
interface NetworkCallback<T> {
    fun onSuccess(response: ResponseModel<T>)

    fun onError(networkErrorResult: NetworkErrorResult)

    fun getType(): Type
}
