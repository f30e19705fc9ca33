package com.ss.android.lark.applogbridgeapi.common

import com.bytedance.applog.t

/** The analytics server's URIs. */
object Constant {
    /** The server domain, set from the app's config at init. */
    @Volatile
    private var uri: String = "https://device.example"

    @JvmStatic
    fun setUri(domain: String) {
        uri = domain
    }

    @JvmStatic
    fun getUri(): String = uri

    /**
     * Moves the analytics server to domain: a config with the send-log URIs (paths are taken under
     * the domain) and the register URI there.
     */
    @JvmStatic
    fun getInitConfig(domain: String?, sendLogUrls: List<String>?): t {
        domain?.let { uri = it }
        val base = uri
        val urls = sendLogUrls.orEmpty().map { if (it.startsWith("/")) base + it else it }
        return t("", "").a(urls, "$base/service/2/device_register/")
    }
}
