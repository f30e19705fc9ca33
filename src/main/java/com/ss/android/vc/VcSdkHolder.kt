package com.ss.android.vc

import android.os.Handler
import android.os.Looper
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.vc.infra.FunctionSwitch
import com.ss.android.vc.infra.SchedulerFactory
import com.ss.android.vc.infra.VcInfraProvider
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Sets up the meeting module: its schedulers (main thread, IO and computation) and its feature
 * switches, read from the app's feature gates. Called at the app's start, and again by a caller
 * that finds them missing.
 */
class VcSdkHolder private constructor() {
    @Synchronized
    fun initDependencies() {
        if (VcInfraProvider.getSchedulerFactory() != null) return
        val main = Handler(Looper.getMainLooper())
        val mainScheduler = Schedulers.from { main.post(it) }
        VcInfraProvider.init(object : SchedulerFactory {
            override fun getMainScheduler(): Scheduler = mainScheduler
            override fun getIoScheduler(): Scheduler = Schedulers.io()
            override fun getComputationScheduler(): Scheduler = Schedulers.computation()
        }, object : FunctionSwitch {
            override fun isMonitorEnabled() = FeatureGatingModule.getFeatureGatingService().isEnable(FG_HANDLER_MONITOR)
        })
    }

    companion object {
        const val FG_HANDLER_MONITOR = "byteview.monitor.handler"
        private val INSTANCE = VcSdkHolder()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
