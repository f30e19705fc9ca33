package com.bytedance.ee.bear.bitable.common.analytic

/** The base's analytics: each event carries the base's token and the table and view shown. */
class BitableAnalytic(private val dependencies: AnalyticDependencies) {
    fun report(event: String, params: Map<String, Any?> = emptyMap()) {
        val all = HashMap<String, Any>()
        dependencies.bearUrl?.token?.let { all["file_id"] = it }
        dependencies.currentTableId()?.let { all["table_id"] = it }
        dependencies.currentViewId()?.let { all["view_id"] = it }
        params.forEach { (key, value) -> if (value != null) all[key] = value }
        dependencies.docEventHost.reportEvent(event, all)
    }
}
