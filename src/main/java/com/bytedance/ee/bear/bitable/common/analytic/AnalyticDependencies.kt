package com.bytedance.ee.bear.bitable.common.analytic

import com.bytedance.ee.bear.contract.DocEventHost
import com.bytedance.ee.bear.domain.BearUrl

/** What the base's analytics read: the event sender, the opened link, and the table and view shown. */
interface AnalyticDependencies {
    val docEventHost: DocEventHost
    val bearUrl: BearUrl?
    fun currentTableId(): String?
    fun currentViewId(): String?
}
