/*
 * Binds the delegating tracer to an AppLogger that Koin injects lazily.
 */
package com.bytedance.ee.bear.bitable.statistic.inner

import com.bytedance.ee.bear.contract.applog.AppLogger
import org.koin.java.KoinJavaComponent

class DefaultStatisticService : StatisticServiceProxy(KoinJavaComponent.inject(AppLogger::class.java))
