package com.bytedance.ee.bear.thread

import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The docs module's Rx schedulers. */
object BearThreads {
    private val main: Scheduler by lazy { Schedulers.from { Handler(Looper.getMainLooper()).post(it) } }

    @JvmStatic
    fun mainThread(): Scheduler = main
}
