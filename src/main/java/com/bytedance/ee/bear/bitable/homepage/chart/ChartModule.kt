package com.bytedance.ee.bear.bitable.homepage.chart

import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataFetcher
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataFetcherImpl
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataSource
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.MemoryChartDataCallback
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.MainScope

/** The dashboard charts' injections: each page gets its own fetcher over the process's kept data. */
@Module
object ChartModule {
    @Provides
    fun provideChartDataFetcher(): ChartDataFetcher = ChartDataFetcherImpl(MainScope(), ChartDataSource(), MemoryChartDataCallback)
}
