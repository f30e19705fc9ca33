package com.ss.android.lark.team.stastics

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The team pages' analytics events. */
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

    private fun send(event: String, chatId: String, vararg params: Pair<String, String>) {
        val json = JSONObject().put("chat_id", chatId)
        params.forEach { json.put(it.first, it.second) }
        Statistics.sendEvent(event, json)
    }
}
