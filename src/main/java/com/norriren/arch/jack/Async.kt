package com.norriren.arch.jack

/** The state of something loaded asynchronously. */
sealed class Async<out T>

object Uninitialized : Async<Nothing>()

object Loading : Async<Nothing>()

class Success<out T>(private val value: T) : Async<T>() {
    operator fun invoke(): T = value
}

class Fail(val error: Throwable) : Async<Nothing>()
