package com.bytedance.ee.bear.bitable.homepage.chart.add

import androidx.lifecycle.ViewModel
import com.bytedance.ee.bear.bitable.homepage.chart.ChartConfig
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataFetcher
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartEntity
import com.ss.android.lark.appsetting.api.SettingManager

/**
 * The charts picked to add to the home dashboard. The initial charts are those already on it: they
 * stay picked and count against the dashboard's limit (ChartConfig) with the additional ones.
 */
internal class SelectChartViewModel(
    val chartDataFetcher: ChartDataFetcher,
    initialCharts: List<ChartEntity>,
) : ViewModel() {
    private val maxChartCount = SettingManager.getInstance().get(ChartConfig::class.java).b()
    private val initialTokens = initialCharts.mapNotNull { it.chartToken }.toSet()
    private val additionalCharts = LinkedHashMap<String, ChartEntity>()

    fun isChartSelectedInInitial(chart: ChartEntity): Boolean = chart.chartToken in initialTokens

    fun isChartSelectedInAdditional(chart: ChartEntity): Boolean = chart.chartToken in additionalCharts

    fun canSelectMore(): Boolean = initialTokens.size + additionalCharts.size < maxChartCount

    fun selectOrUnselectChart(chart: ChartEntity, select: Boolean) {
        val token = chart.chartToken ?: return
        if (select) {
            additionalCharts[token] = chart
        } else {
            additionalCharts.remove(token)
        }
    }
}
