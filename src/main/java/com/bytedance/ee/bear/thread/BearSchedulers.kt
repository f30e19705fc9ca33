package com.bytedance.ee.bear.thread

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** Where the docs module's work runs: reads on io, writes one after another in the background. */
object BearSchedulers {
    @JvmStatic
    fun io(): Scheduler = Schedulers.io()

    @JvmStatic
    fun background(): Scheduler = Schedulers.single()

    @JvmStatic
    fun mainThread(): Scheduler = BearThreads.mainThread()
}
