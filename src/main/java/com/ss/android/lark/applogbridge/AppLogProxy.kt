package com.ss.android.lark.applogbridge

import android.content.Context
import com.ss.android.lark.applogbridgeapi.IAppLogProxy
import com.ss.android.lark.utils.ApiUtils

/** The analytics bridge as the app's modules call it; hands on to the registered IAppLogProxy. */
object AppLogProxy {
    private val proxy: IAppLogProxy get() = ApiUtils.getApi(IAppLogProxy::class.java)

    @JvmStatic
    fun setEnableMigrateByFirstInstallTime(enable: Boolean) = proxy.setEnableMigrateByFirstInstallTime(enable)

    @JvmStatic
    fun isMigrate(context: Context?): Boolean = proxy.isMigrate(context)
}
