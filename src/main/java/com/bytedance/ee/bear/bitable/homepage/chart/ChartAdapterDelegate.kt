package com.bytedance.ee.bear.bitable.homepage.chart

import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartEntity

/** A list of charts, which its decorations ask for the chart at a row. */
interface ChartAdapterDelegate {
    fun getChartByFlatPosition(flatPosition: Int): ChartEntity?
}
