package com.bytedance.ee.bear.drive.core.config.dynamic

import com.bytedance.ee.bear.appsetting.AppSettings

/** The drive settings from the server ("ccm.drive.config"), reread on refresh. */
class DriveDynamicConfigManager private constructor() {
    @Volatile
    var config: Any? = null
        private set

    fun refresh() {
        config = AppSettings.getInstance().get("ccm.drive.config", null)
    }

    companion object {
        private val INSTANCE = DriveDynamicConfigManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
