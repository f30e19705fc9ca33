package com.ss.android.lark.guide.util

import android.net.Uri

object AuthorizeUrlBuilder {
    /** The link with each parameter added to its query. */
    fun build(link: String, params: Map<String, String>): String {
        val builder = Uri.parse(link).buildUpon()
        params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }
}
