package com.bytedance.ee.bear.bitable.homepage.chart.datasource

import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartData

/** Where a chart's data stands: loading (with what was kept), loaded, or failed (with what was kept). */
sealed class ChartDataState(val chartToken: String, val chartData: ChartData?)

class ChartDataLoading(chartToken: String, cached: ChartData?) : ChartDataState(chartToken, cached)

class ChartDataLoaded(chartToken: String, chartData: ChartData) : ChartDataState(chartToken, chartData)

class ChartDataFailed(chartToken: String, cached: ChartData?, val error: Throwable) : ChartDataState(chartToken, cached)
