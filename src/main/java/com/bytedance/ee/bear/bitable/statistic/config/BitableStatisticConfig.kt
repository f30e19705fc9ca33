package com.bytedance.ee.bear.bitable.statistic.config

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager

/** The base statistics' settings, read from the app settings once per process. */
class BitableStatisticConfig private constructor() {
    private val config: Config? by lazy {
        try {
            SettingManager.getInstance().get(Config::class.java)
        } catch (e: RuntimeException) {
            null
        }
    }

    fun config(): Config? = config

    @AppConfig(key = "ccm_bitable_statistic_config")
    class Config {
        /** A point whose adding or consuming takes longer (ms) is reported as slow. */
        @SerializedName("add_point_time_common_threshold")
        var addPointTimeCommonThreshold: Int? = 50

        /** The statistics answer with the mock service, which sends nothing. */
        @SerializedName("use_mock_api")
        var useMockApi: Boolean? = false
    }

    companion object {
        @JvmStatic
        val instance: BitableStatisticConfig by lazy { BitableStatisticConfig() }
    }
}
