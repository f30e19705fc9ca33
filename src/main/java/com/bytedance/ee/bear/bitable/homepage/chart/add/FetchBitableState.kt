package com.bytedance.ee.bear.bitable.homepage.chart.add

/** Where the loading of the bases' dashboards, to pick charts from, stands. */
internal sealed class FetchBitableState
