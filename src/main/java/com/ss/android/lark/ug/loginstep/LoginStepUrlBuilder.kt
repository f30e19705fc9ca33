package com.ss.android.lark.ug.loginstep

import android.net.Uri

/** Adds query parameters to a step's page address. */
class LoginStepUrlBuilder {
    fun build(link: String, args: Map<String, String>): String = buildUrl(link, args)

    companion object {
        @JvmField
        val instance = LoginStepUrlBuilder()

        @JvmStatic
        fun buildUrl(url: String, params: Map<String, String>): String {
            val builder = Uri.parse(url).buildUpon()
            params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
            return builder.build().toString()
        }
    }
}
