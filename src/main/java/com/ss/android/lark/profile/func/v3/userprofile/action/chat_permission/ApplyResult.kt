package com.ss.android.lark.profile.func.v3.userprofile.action.chat_permission

/** The state of a request: being sent, done with its value, or failed with its error. */
sealed class ApplyResult<out T, out E> {
    object Loading : ApplyResult<Nothing, Nothing>()
    class Success<T>(val data: T) : ApplyResult<T, Nothing>()
    class Failure<E>(val failure: E) : ApplyResult<Nothing, E>()
}
