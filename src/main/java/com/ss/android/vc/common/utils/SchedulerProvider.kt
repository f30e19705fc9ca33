/*
 * Hands out the main, IO and computation RxJava schedulers, each created lazily from the scheduler
 * factory and cached for later calls. The getters are synchronized on this object, so the factory
 * is asked at most once per scheduler once a non-null value is cached.
 */
package com.ss.android.vc.common.utils

import com.bytedance.covode.number.Covode
import com.ss.android.vc.infra.VcInfraProvider
import io.reactivex.Scheduler

object SchedulerProvider {
    private var mainScheduler: Scheduler? = null
    private var ioScheduler: Scheduler? = null
    private var computationScheduler: Scheduler? = null

    init {
        Covode.recordClassIndex(168503)
    }

    @Synchronized
    fun getMainScheduler(): Scheduler {
        if (mainScheduler == null) {
            mainScheduler = VcInfraProvider.getSchedulerFactory()?.getMainScheduler()
        }
        // If the factory or its scheduler is null, `!!` throws `NullPointerException`; nothing is
        // cached, so the next call asks the factory again.
        return mainScheduler!!
    }

    @Synchronized
    fun getIoScheduler(): Scheduler {
        if (ioScheduler == null) {
            ioScheduler = VcInfraProvider.getSchedulerFactory()?.getIoScheduler()
        }
        return ioScheduler!!
    }

    @Synchronized
    fun getComputationScheduler(): Scheduler {
        if (computationScheduler == null) {
            computationScheduler = VcInfraProvider.getSchedulerFactory()?.getComputationScheduler()
        }
        return computationScheduler!!
    }
}
