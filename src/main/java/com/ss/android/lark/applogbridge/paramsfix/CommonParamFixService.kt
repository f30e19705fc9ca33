package com.ss.android.lark.applogbridge.paramsfix

import android.net.Uri

/**
 * Drops common parameters that the SDK left empty (such as a device id before registration), so
 * a server does not take an empty value for a real one.
 */
class CommonParamFixService : ICommonParamFix {
    override fun tryToFixCommonParamInUrl(url: String): String {
        val uri = Uri.parse(url)
        if (uri.isOpaque || uri.queryParameterNames.none { uri.getQueryParameter(it).isNullOrEmpty() }) return url
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            for (value in uri.getQueryParameters(name)) {
                if (value.isNotEmpty()) builder.appendQueryParameter(name, value)
            }
        }
        return builder.build().toString()
    }

    override fun tryToFixCommonParamMap(params: Map<String?, String?>?) {
        (params as? MutableMap<String?, String?>)?.values?.removeAll { it.isNullOrEmpty() }
    }
}
