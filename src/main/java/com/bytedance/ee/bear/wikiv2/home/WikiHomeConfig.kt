package com.bytedance.ee.bear.wikiv2.home

import com.bytedance.ee.bear.contract.BearContract

/** The wiki home's filter switches: the space-type and classification filters follow the wiki filter setting. */
object WikiHomeConfig {
    @JvmStatic
    fun isSpaceTypeFilterEnabled(): Boolean = BearContract.instance().featureConfig().isWikiFilterEnabled()

    @JvmStatic
    fun isSpaceClassificationEnabled(): Boolean = BearContract.instance().featureConfig().isWikiFilterEnabled()
}
