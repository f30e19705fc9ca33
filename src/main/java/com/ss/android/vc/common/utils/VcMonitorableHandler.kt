/*
 * A `Handler` that, when monitoring is on, records in a shared map which threads are dispatching a
 * message right now, with the start time in milliseconds and the thread id, and removes the entry
 * once dispatch returns. Whether monitoring is on is read from the function switch once, when the
 * handler is built. If the switch is missing, dependencies are set up and it is read again; if it
 * is still missing, monitoring stays off.
 */
package com.ss.android.vc.common.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Pair
import com.bytedance.covode.number.Covode
import com.ss.android.lark.log.Log
import com.ss.android.vc.VcSdkHolder
import com.ss.android.vc.infra.FunctionSwitch
import com.ss.android.vc.infra.VcInfraProvider
import com.suite.lark.component.logger.trace.ComponentLogger

class VcMonitorableHandler : Handler {
    companion object {
        init {
            Covode.recordClassIndex(168480)
        }

        /**
         * The missing switch is logged with a stack trace before the SDK dependencies are set up,
         * so a handler built too early leaves a trace.
         */
        private fun getFunctionSwitch(): FunctionSwitch? {
            var functionSwitch = VcInfraProvider.getFunctionSwitch()
            if (functionSwitch == null) {
                val e = Throwable("getFunctionSwitch")
                ComponentLogger.record("com.ss.android.lark:vc-infra-base-suite", "VcMonitorableHandler", "52")
                Log.e("VCUtilsInfraDependencyProxy@", e)
                VcSdkHolder.getInstance().initDependencies()
                functionSwitch = VcInfraProvider.getFunctionSwitch()
            }
            return functionSwitch
        }
    }

    /**
     * Set once per instance: turning monitoring on or off later does not change handlers that
     * already exist.
     */
    private val enableMonitor = getFunctionSwitch()?.isMonitorEnabled() ?: false

    constructor() : super()
    constructor(callback: Handler.Callback?) : super(callback)
    constructor(looper: Looper) : super(looper)
    constructor(looper: Looper, callback: Handler.Callback?) : super(looper, callback)

    override fun dispatchMessage(msg: Message) {
        if (enableMonitor) {
            // The key is the current thread, so a nested dispatch on the same thread overwrites
            // the entry, and the removal after it clears the entry for the outer dispatch as well.
            ThreadInfoHolder.instance.getDispatchingThreads()[Thread.currentThread()] = Pair(System.currentTimeMillis(), android.os.Process.myTid())
        }
        super.dispatchMessage(msg)
        if (enableMonitor) {
            ThreadInfoHolder.instance.getDispatchingThreads().remove(Thread.currentThread())
        }
    }
}
