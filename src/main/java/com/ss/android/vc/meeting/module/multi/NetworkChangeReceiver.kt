/*
 * Reacts to connectivity broadcasts by scheduling the activity's mCheckNetworkStatusTask on the
 * main thread one second later.
 */
package com.ss.android.vc.meeting.module.multi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.ss.android.vc.common.utils.IntentUtils
import com.ss.android.vc.common.utils.MainThreadExecutor

class NetworkChangeReceiver(private val activity: ByteRTCMeetingActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Null intents and empty actions are dropped before the action is compared.
        if (IntentUtils.isNull(intent)) {
            return
        }
        if (IntentUtils.isEmpty(intent?.action)) {
            return
        }

        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            //网络状况改变了，1秒后检查网络状态
            MainThreadExecutor.postDelayed(activity.mCheckNetworkStatusTask, 1000L)
        }
    }
}
