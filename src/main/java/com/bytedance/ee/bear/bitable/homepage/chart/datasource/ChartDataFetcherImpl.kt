package com.bytedance.ee.bear.bitable.homepage.chart.datasource

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ee.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Kept data is told at once (and is enough unless forced); else the data source is asked on the
 * IO threads and the answer is kept and told.
 */
class ChartDataFetcherImpl(
    scope: CoroutineScope,
    private val dataSource: ChartDataSource,
    private val callback: ChartDataCallback
) : ChartDataFetcher {
    private val job = SupervisorJob(scope.coroutineContext[Job])
    private val scope = CoroutineScope(scope.coroutineContext + job)
    private val flow = MutableSharedFlow<ChartDataState>(extraBufferCapacity = 64)

    override fun bindLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                job.cancelChildren()
            }
        })
    }

    override fun fetchChartData(chartToken: String, force: Boolean, from: String) {
        val cached = callback.getChartData(chartToken)
        if (cached != null && !force) {
            flow.tryEmit(ChartDataLoaded(chartToken, cached))
            return
        }
        flow.tryEmit(ChartDataLoading(chartToken, cached))
        scope.launch {
            val state = try {
                val data = withContext(Dispatchers.IO) { dataSource.fetch(chartToken, from) }
                callback.setChartData(chartToken, data)
                ChartDataLoaded(chartToken, data)
            } catch (e: Exception) {
                Logger.e("ChartDataFetcher", "chart data failed", e)
                ChartDataFailed(chartToken, cached, e)
            }
            flow.emit(state)
        }
    }

    override fun getChartDataFlow(): Flow<ChartDataState> = flow.asSharedFlow()
}
