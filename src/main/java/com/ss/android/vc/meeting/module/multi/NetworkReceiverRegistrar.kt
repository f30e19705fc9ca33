/*
 * Registers a NetworkChangeReceiver for connectivity broadcasts on behalf of the meeting activity.
 * run stores the new receiver in activity.networkChangedReceiver, then registers it on the
 * application context through registerNetworkReceiver. A registration failure is logged and not
 * rethrown.
 */
package com.ss.android.vc.meeting.module.multi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer
import com.ss.android.vc.common.log.VcLogger
import me.ele.lancet.base.annotations.Skip

class NetworkReceiverRegistrar(private val activity: ByteRTCMeetingActivity) : Runnable {

    companion object {

        @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
        fun registerNetworkReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter): Intent? {
            try {
                return context.registerReceiver(receiver, filter)
            } catch (e: Exception) {
                // When the optimizer's fix is off, the original exception goes to the caller. When
                // it is on, registration goes through ReceiverRegisterCrashOptimizer and its
                // result is returned.
                if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                    throw e
                }
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter)
            }
        }
    }

    override fun run() {
        if (activity.isDestroyed) {
            return
        }

        // The field is assigned before registration, so it holds the receiver even when
        // registration fails.
        activity.networkChangedReceiver = NetworkChangeReceiver(activity)
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        try {
            registerNetworkReceiver(activity.applicationContext, activity.networkChangedReceiver,
                                                     filter)
        } catch (e: java.lang.Exception) {
            VcLogger.error(ByteRTCMeetingActivity.TAG, "[registerReceiverError]", e.message)
        }
    }
}
