package com.norriren.rucket.job.result

import com.norriren.framework.callback.Entity.ErrorResult

/** How a job ended: with its data, or with the error that stopped it. */
sealed class JobResult<T> {
    class JobResultSuccess<T>(val value: T) : JobResult<T>()

    class JobResultError<T>(val error: ErrorResult) : JobResult<T>()

    val isSuccess: Boolean get() = this is JobResultSuccess

    /** The data of a successful job; a failed one throws its error. */
    fun data(): T = when (this) {
        is JobResultSuccess -> value
        is JobResultError -> throw error
    }
}
