/*
 * Supplies CookiesAdapter with a provider that reads the session token from the current passport
 * user and the locale from the language manager. Both are read again on each call, and neither
 * ever returns null.
 */
package com.bytedance.ee.bear.facade.common

import android.text.TextUtils

import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.cookie.CookiesAdapter
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.passportc.api.PassportApi

import java.util.Locale

class PassportCookieAdapter constructor(passportUserService: PassportApi) : CookiesAdapter(object : CookiesAdapter.Provider {

    /**
     * An empty or null session is logged as a warning, and null becomes the empty string.
     */
    override fun getToken(): String {
        val passportUniqueToken = passportUserService.getCurrentUser().session
        if (TextUtils.isEmpty(passportUniqueToken)) {
            Logger.warn("CCMUserCookiesAdapter", "getToken is empty")
        }
        return passportUniqueToken ?: ""
    }

    override fun getLocale(): Locale {
        // A null locale from the provider falls back to English.
        var locale: Locale? = LanguageManager.getInstance().getLocaleProvider().getLocale()
        if (locale == null) {
            locale = Locale.ENGLISH
        }
        return locale
    }
})
