package com.bytedance.ee.bear.bitable.homepage.chart.datasource

import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartData

/** Where a fetcher keeps the chart data it loaded. */
interface ChartDataCallback {
    fun setChartData(chartToken: String, chartData: ChartData)

    fun getChartData(chartToken: String): ChartData?

    fun reset()
}

/** The process's chart data, kept while the app runs. */
object MemoryChartDataCallback : ChartDataCallback {
    private val kept = java.util.concurrent.ConcurrentHashMap<String, ChartData>()

    override fun setChartData(chartToken: String, chartData: ChartData) {
        kept[chartToken] = chartData
    }

    override fun getChartData(chartToken: String): ChartData? = kept[chartToken]

    override fun reset() = kept.clear()
}
