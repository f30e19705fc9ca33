package com.ss.android.lark.notification.api

import com.ss.android.lark.notification.service.NotificationService
import com.ss.android.lark.passportc.dwarf.UserScope
import org.json.JSONObject
import javax.inject.Inject

/**
 * The notification settings as the pages report them, from the status NotificationService read
 * last.
 */
@UserScope
class NotificationSettingManager @Inject constructor(private val service: NotificationService) {

    /** The parameters of a settings page view: the known switches, "true" or "false". */
    fun buildStatisticsParams(): JSONObject {
        val params = JSONObject()
        service.lastStatus?.let {
            params.put("is_show_detail", it.show_notice_detail.toString())
            params.put("is_mute_on_pc", it.mute_on_pc_login.toString())
            params.put("is_in_app_banner", it.show_in_app_banner.toString())
        }
        return params
    }
}
