package com.ss.android.lark.meego.wrapper.util

import android.net.Uri

object MeegoUrlUtils {
    /** The query flag that keeps a Meego link in the web view instead of the native page. */
    const val FORCE_WEBVIEW = "lk_force_webview"

    /** A link that is not a web address has no web fallback to offer. */
    @JvmStatic
    fun shouldHideWebLink(uri: Uri): Boolean = uri.scheme != "http" && uri.scheme != "https"

    @JvmStatic
    fun getForceWebviewUrl(url: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(FORCE_WEBVIEW, "true").build().toString()
}
