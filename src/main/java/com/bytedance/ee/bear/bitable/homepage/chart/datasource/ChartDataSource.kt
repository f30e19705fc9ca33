package com.bytedance.ee.bear.bitable.homepage.chart.datasource

import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartData
import com.bytedance.ee.bear.contract.NetService
import org.koin.java.KoinJavaComponent

/** A chart's data from the docs API. */
class ChartDataSource {
    /** Blocks until the answer comes; throws when the request fails. */
    fun fetch(chartToken: String, from: String): ChartData {
        val request = NetService.Request<NetService.Result<Any>>(PATH)
        request.addParam("chart_token", chartToken)
        request.addParam("from", from)
        val result = KoinJavaComponent.get(NetService::class.java)
            .createPuller<NetService.Result<Any>>(NetService.Result::class.java)
            .pull(request)
            .blockingFirst()
        return ChartData(JSON.toJSONString(result.data))
    }

    companion object {
        const val PATH = "/space/api/bitable/dashboard/chart/data/"
    }
}
