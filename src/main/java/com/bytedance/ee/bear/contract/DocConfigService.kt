package com.bytedance.ee.bear.contract

import com.bytedance.ee.bear.contract.config.DocDynamicConfig

/** Holds the latest docs configuration for the docs services. */
class DocConfigService {
    @Volatile
    private var config = DocDynamicConfig()

    fun updateConfig(config: DocDynamicConfig) {
        this.config = config
    }

    fun getPrimaryDomain(): String = config.primaryDomain

    fun getSecondaryDomain(): String = config.secondaryDomain
}
