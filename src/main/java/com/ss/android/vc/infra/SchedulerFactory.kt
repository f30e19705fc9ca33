package com.ss.android.vc.infra

import io.reactivex.Scheduler

interface SchedulerFactory {
    fun getMainScheduler(): Scheduler
    fun getIoScheduler(): Scheduler
    fun getComputationScheduler(): Scheduler
}
