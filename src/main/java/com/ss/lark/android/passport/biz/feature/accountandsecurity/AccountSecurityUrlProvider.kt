package com.ss.lark.android.passport.biz.feature.accountandsecurity

import android.content.Context
import android.net.Uri
import com.ss.lark.android.passport.biz.utils.ConfigUtils

/** The account-and-security web pages, on the host the settings name. */
class AccountSecurityUrlProvider private constructor() {
    fun getAuthManagementPath(): String = "/accounts/security/authorization"

    fun buildUrl(context: Context, path: String): Uri.Builder {
        val host = ConfigUtils.getValue(KEY_HOST).ifEmpty { DEFAULT_HOST }
        return Uri.parse(host).buildUpon().path(path)
            .appendQueryParameter("lang", context.resources.configuration.locales[0].toLanguageTag())
    }

    companion object {
        private const val KEY_HOST = "passport_account_security_host"
        private const val DEFAULT_HOST = "https://passport.example"
        private val INSTANCE = AccountSecurityUrlProvider()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
