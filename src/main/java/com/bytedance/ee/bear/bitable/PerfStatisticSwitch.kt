package com.bytedance.ee.bear.bitable

import com.bytedance.ee.bear.appsetting.AppSettings

/** Whether the base's performance events carry the device's score, memory, CPU and temperature. */
object PerfStatisticSwitch {
    @JvmStatic
    fun isEnabled(): Boolean = AppSettings.getInstance().isEnabled("ccm.bitable.perf_statistic.enable")
}
