package com.ss.android.lark.applogbridgeapi.common

import android.content.Context
import com.bytedance.applog.t
import com.ss.android.lark.applogbridgeapi.config.IAppLogConfig

/** Builds the SDK's init config from the app's config. */
object AppLogInitConfigFactory {
    @JvmStatic
    fun create(context: Context, config: IAppLogConfig): t {
        Constant.setUri(config.getUri())
        val urls = config.getSendLogUrls() ?: listOf("${config.getUri()}/service/2/app_log/")
        val initConfig = t(config.getAid(), config.getChannel())
        initConfig.a(urls, "${config.getUri()}/service/2/device_register/")
        config.getNetConfig()?.let { initConfig.a(it) }
        return initConfig
    }
}
