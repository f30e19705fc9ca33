/*
 * Fetch state for a finished load, carrying the dashboards that were returned.
 */
package com.bytedance.ee.bear.bitable.homepage.chart.add

import com.bytedance.ee.bear.bitable.homepage.chart.entity.DashboardEntity

internal data class FetchBitableSuccess(val dashboards: List<DashboardEntity>) : FetchBitableState()
