package com.ss.android.lark.team.stastics

import com.ss.android.lark.statistics.Statistics

/** The team pages' analytics events. */
object TeamStatistics {
    @JvmStatic
    fun categorySettingEnter() = Statistics.sendEvent("im_team_transfer_owner_view")
}
