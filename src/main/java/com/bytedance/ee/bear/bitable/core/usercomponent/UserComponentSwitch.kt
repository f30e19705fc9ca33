package com.bytedance.ee.bear.bitable.core.usercomponent

import com.bytedance.ee.bear.appsetting.AppSettings

/** Whether base pages work for the user their launch carries (else the foreground user). */
object UserComponentSwitch {
    @JvmStatic
    fun isEnabled(): Boolean = AppSettings.getInstance().isEnabled("ccm.bitable.user_component.enable")
}
