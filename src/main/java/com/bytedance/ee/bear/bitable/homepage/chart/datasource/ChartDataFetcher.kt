package com.bytedance.ee.bear.bitable.homepage.chart.datasource

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

/** Loads charts' data and tells each state of each chart through one flow. */
interface ChartDataFetcher {
    /** Fetches still running when the owner is destroyed are dropped. */
    fun bindLifecycle(owner: LifecycleOwner)

    /** force skips the kept data. */
    fun fetchChartData(chartToken: String, force: Boolean = false, from: String)

    fun getChartDataFlow(): Flow<ChartDataState>

    /** fetchChartData under the name the dashboard lists call. */
    fun a(chartToken: String, force: Boolean, from: String) = fetchChartData(chartToken, force, from)
}
