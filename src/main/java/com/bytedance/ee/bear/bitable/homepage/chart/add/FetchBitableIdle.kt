/*
 * Idle fetch state: a single shared object that carries no data.
 */
package com.bytedance.ee.bear.bitable.homepage.chart.add

internal object FetchBitableIdle : FetchBitableState()
