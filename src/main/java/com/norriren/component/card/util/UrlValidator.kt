package com.norriren.component.card.util

import android.net.Uri

object UrlValidator {
    /** Whether the text is an http or https URL with a host. */
    @JvmStatic
    fun isValid(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val uri = Uri.parse(url)
        return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
    }
}
