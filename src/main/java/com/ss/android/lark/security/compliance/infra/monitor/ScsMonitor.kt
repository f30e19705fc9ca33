package com.ss.android.lark.security.compliance.infra.monitor

import com.ss.android.lark.log.Log

/** Security-compliance monitoring events; written to the log. */
object ScsMonitor {
    @JvmStatic
    fun report(event: String, params: Map<String, String>) = Log.i("ScsMonitor", "$event $params")
}
