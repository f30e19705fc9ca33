package com.ss.android.lark.team.stastics

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.team.entity.Team
import org.json.JSONObject

/** The team pages' and the team feed's analytics events. */
object TeamStatistics {
    @JvmStatic
    fun categorySettingEnter() = Statistics.sendEvent("im_team_transfer_owner_view")

    @JvmStatic
    fun viewPage(chatId: String) = send("im_add_to_team_view", chatId)

    @JvmStatic
    fun clickTeam(chatId: String) = send("im_add_to_team_click", chatId, "click" to "team")

    @JvmStatic
    fun clickCreateTeam(chatId: String) = send("im_add_to_team_click", chatId, "click" to "create_team")

    @JvmStatic
    fun reportAddToTeamDialogShow(chatId: String) = send("im_add_to_team_confirm_view", chatId)

    @JvmStatic
    fun reportAddToTeamConfirm(chatId: String, teamId: Long, fromCreate: Boolean) =
        send("im_add_to_team_confirm_click", chatId, "team_id" to teamId.toString(), "is_new_team" to fromCreate.toString())

    @JvmStatic
    fun recordOpen(teamId: Long) {
        Statistics.sendEvent("feed_team_open", JSONObject().put("team_id", teamId.toString()))
    }

    @JvmStatic
    fun trackPageView() = Statistics.sendEvent("im_team_setting_view")

    @JvmStatic
    fun trackTeamUpdatesClick(teamId: Long) = trackClick("team_updates", "im_team_updates_view", teamId)

    @JvmStatic
    @JvmOverloads
    fun trackClick(click: String, target: String, teamId: Long? = null) {
        val params = JSONObject().put("click", click).put("target", target)
        teamId?.let { params.put("team_id", it.toString()) }
        Statistics.sendEvent("im_team_setting_click", params)
    }

    @JvmStatic
    fun trackQuitDialogShown(isOwner: Boolean) =
        Statistics.sendEvent("im_team_exit_view", JSONObject().put("is_owner", isOwner))

    @JvmStatic
    @JvmOverloads
    fun trackDialogAction(click: String, target: String = "none") =
        Statistics.sendEvent("im_team_exit_click", JSONObject().put("click", click).put("target", target))

    @JvmStatic
    fun trackDisbandDialogShown() = Statistics.sendEvent("im_team_delete_view")

    @JvmStatic
    fun trackDisbandDialogResult(confirmed: Boolean) =
        Statistics.sendEvent("im_team_delete_click", JSONObject().put("click", if (confirmed) "delete" else "cancel"))

    @JvmStatic
    fun trackSettingsExit(membersChanged: Boolean, initialTeam: Team, team: Team) =
        Statistics.sendEvent("im_team_setting_exit", JSONObject().put("team_id", team.id.toString())
            .put("members_changed", membersChanged).put("name_changed", initialTeam.name != team.name))

    private fun send(event: String, chatId: String, vararg params: Pair<String, String>) {
        val json = JSONObject().put("chat_id", chatId)
        params.forEach { json.put(it.first, it.second) }
        Statistics.sendEvent(event, json)
    }
}
