package com.ss.android.lark.passport.infra.base.network.error

import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.PassportError

object NetworkErrorConverter {
    /** The request's failure as a passport error of the flow's code, with the server's message shown. */
    @JvmStatic
    fun toPassportError(error: NetworkErrorResult, code: Int): PassportError =
        PassportError.create(code, error.errorMessage, "network error ${error.errorCode}: ${error.errorMessage}")
}
