/*
 * Groups IOException subtypes for HTTP failures; the private constructor means only the nested
 * classes can extend it, and UnauthorizedException fixes its code to HttpStatusCodes.UNAUTHORIZED.
 */
package com.ss.android.lark.chat.quickreply

import com.norriren.framework.http.status.HttpStatusCodes

import java.io.IOException

abstract class HttpException private constructor(code: Int, message: String, error: Throwable? = null) :
    IOException(message) {
    class MixHttpExMiception(code: Int, message: String, error: Throwable? = null) :
        HttpException(code, message, error)

    class UnauthorizedException(message: String) :
        HttpException(HttpStatusCodes.UNAUTHORIZED, message)
}
