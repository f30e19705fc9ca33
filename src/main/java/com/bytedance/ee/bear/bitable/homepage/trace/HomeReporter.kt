package com.bytedance.ee.bear.bitable.homepage.trace

import com.bytedance.ee.bear.contract.DocEventHost
import org.koin.java.KoinJavaComponent

/** Sends the home page's events; the params of a trace's enter event go with each later event of that trace. */
object HomeReporter {
    private val traceParams = HashMap<String, Map<String, Any>>()

    @Synchronized
    fun report(event: String, traceId: String, params: Map<String, Any>) {
        val all = HashMap<String, Any>(traceParams[traceId] ?: emptyMap())
        all.putAll(params.filterValues { it != "" })
        all["trace_id"] = traceId
        traceParams.putIfAbsent(traceId, all)
        KoinJavaComponent.get<DocEventHost>(DocEventHost::class.java).reportEvent(event, all)
    }

    @JvmStatic
    @Synchronized
    fun deleteCache() {
        traceParams.clear()
    }
}
