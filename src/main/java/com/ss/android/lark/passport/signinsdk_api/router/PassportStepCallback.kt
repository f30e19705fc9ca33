package com.ss.android.lark.passport.signinsdk_api.router

import android.content.Context
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload

/**
 * Takes over a passport step that a module registered for: data is the step's JSON, and the
 * listener hears how it routed.
 */
interface PassportStepCallback {
    fun onStep(context: Context?, data: String?, payload: BizFlowPayload, listener: RouterResultListener?)
}
