package com.ss.android.lark.threadpreview.base.data

/** The state of a preview's load: not started, loading, loaded with its value, or failed with its error. */
sealed class DataResult<out T> {
    object Idle : DataResult<Nothing>()

    object Loading : DataResult<Nothing>()

    class Success<out T>(val value: T) : DataResult<T>()

    class Error(val error: Throwable) : DataResult<Nothing>()
}
