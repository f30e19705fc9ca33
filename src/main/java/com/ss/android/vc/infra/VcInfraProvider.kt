package com.ss.android.vc.infra

/** The infrastructure the meeting module runs on; VcSdkHolder.initDependencies fills it in. */
object VcInfraProvider {
    @Volatile
    private var schedulerFactory: SchedulerFactory? = null

    @Volatile
    private var functionSwitch: FunctionSwitch? = null

    @JvmStatic
    fun init(schedulers: SchedulerFactory, switches: FunctionSwitch) {
        schedulerFactory = schedulers
        functionSwitch = switches
    }

    @JvmStatic
    fun getSchedulerFactory(): SchedulerFactory? = schedulerFactory

    @JvmStatic
    fun getFunctionSwitch(): FunctionSwitch? = functionSwitch
}
