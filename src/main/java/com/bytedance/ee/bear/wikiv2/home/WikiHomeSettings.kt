package com.bytedance.ee.bear.wikiv2.home

import com.bytedance.ee.bear.appsetting.AppSettings
import com.bytedance.ee.bear.contract.BearContract

/** Whether the wiki is on for this tenant (setting "ccm.wiki.enable", on unless set off), and whether its home shows. */
object WikiHomeSettings {
    @JvmStatic
    fun isWikiFeatureEnabled(): Boolean =
        BearContract.instance().getConfig().isEnabled() && AppSettings.getInstance().getBoolean("ccm.wiki.enable", true)

    @JvmStatic
    fun isWikiHomeShown(): Boolean = isWikiFeatureEnabled() && AppSettings.getInstance().isEnabled("ccm.wiki.home.enable")
}
