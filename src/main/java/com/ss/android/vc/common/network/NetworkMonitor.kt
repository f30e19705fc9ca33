package com.ss.android.vc.common.network

import android.content.Context
import android.net.ConnectivityManager
import com.ss.android.lark.utils.LarkContext

/** Whether the device has a connected network now. */
class NetworkMonitor private constructor() {
    fun isConnected(): Boolean {
        val cm = LarkContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    companion object {
        private val INSTANCE = NetworkMonitor()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
