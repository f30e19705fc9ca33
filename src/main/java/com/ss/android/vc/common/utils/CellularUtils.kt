package com.ss.android.vc.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ss.android.lark.utils.LarkContext

object CellularUtils {
    /** True when the active network goes over cellular data. */
    @JvmStatic
    fun isMobileNetwork(): Boolean {
        val cm = LarkContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
}
