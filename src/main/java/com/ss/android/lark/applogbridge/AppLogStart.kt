package com.ss.android.lark.applogbridge

import android.app.Application
import com.bytedance.applog.network.c
import com.bytedance.common.utility.NetworkClient
import com.ss.android.lark.applogbridgeapi.IAppLogProxy
import com.ss.android.lark.applogbridgeapi.config.IAppLogConfig
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport_api.IPassportApi
import com.ss.android.lark.utils.ApiUtils
import java.util.Locale

/** Starts the analytics SDK with the app's config; the server domain is a resource setting. */
object AppLogStart {
    /** Start hook: called from Application.onCreate. */
    @JvmStatic
    fun init(app: Application) {
        val proxy = ApiUtils.getApi(IAppLogProxy::class.java)
        val net = proxy.createNetWorkClient(NetworkClient())
        proxy.init(app, object : IAppLogConfig {
            override fun getAid() = app.getString(R.string.app_b_applog_aid)
            override fun getChannel() = app.getString(R.string.app_b_applog_channel)
            override fun getUri() = app.getString(R.string.app_b_applog_uri)
            override fun getSendLogUrls(): List<String>? = null
            override fun getNetConfig(): c = net
            override fun getInitOption() = 0
            override fun getUniversalDid(): String? = null
            override fun getLocale(): Locale = Locale.getDefault()
            override fun getUserUniqueId(): String? = ApiUtils.getApi(IPassportApi::class.java)?.userId
        })
    }
}
