package com.bytedance.ee.bear.bitable.homepage.chart.entity

import java.io.Serializable

/** A chart's data as the docs API gives it (JSON), which the renderer draws. */
data class ChartData(val json: String) : Serializable
