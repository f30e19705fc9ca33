package com.bytedance.ee.bear.bitable.statistic.util

import com.bytedance.ee.bear.bitable.statistic.BaseTrace
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import java.io.Serializable

/** Reports faults of the statistics themselves (a consumer that throws, a slow point). */
object StatisticReporter {
    const val EVENT = "base_mobile_statistic_exception_dev"

    @JvmStatic
    @JvmOverloads
    fun reportException(trace: BaseTrace, logger: StatisticLogger, point: NormalPointModel, type: String, cost: Long? = null) {
        val params = HashMap<String, Serializable?>()
        params["type"] = type
        params["point_name"] = point.name
        cost?.let { params["cost"] = it }
        logger.log(trace, EVENT, params)
    }
}
