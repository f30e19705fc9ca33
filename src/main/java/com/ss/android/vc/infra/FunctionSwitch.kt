package com.ss.android.vc.infra

/** The meeting module's feature switches. */
interface FunctionSwitch {
    /** Whether handlers record which thread is dispatching, for the hang monitor. */
    fun isMonitorEnabled(): Boolean
}
