package com.ss.android.vc.common.utils

import android.util.Pair
import java.util.concurrent.ConcurrentHashMap

/** The threads dispatching a message now, each with the dispatch start time and its tid. */
class ThreadInfoHolder private constructor() {
    private val dispatchingThreads = ConcurrentHashMap<Thread, Pair<Long, Int>>()

    fun getDispatchingThreads(): MutableMap<Thread, Pair<Long, Int>> = dispatchingThreads

    companion object {
        @JvmStatic
        val instance = ThreadInfoHolder()
    }
}
