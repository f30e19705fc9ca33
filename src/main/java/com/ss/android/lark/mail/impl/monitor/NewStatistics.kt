package com.ss.android.lark.mail.impl.monitor

import com.bytedance.lark.pb.email.client.v1.PriorityType
import com.ss.android.lark.mail.impl.search.SearchScene
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The mail module's analytics events. */
object NewStatistics {
    /** The search scene open now, and whether a search has been run in it. */
    @JvmField
    var currentScene = SearchScene.NONE

    @JvmField
    var searchTriggered = false

    enum class Action { LEAVE }

    enum class Value(val text: String) { YES("yes"), NO("no"), EMPTY("") }

    class SceneParam private constructor(val scene: SearchScene) {
        companion object {
            @JvmStatic
            fun of(scene: SearchScene) = SceneParam(scene)
        }
    }

    /** A search page event: the session, what the user did, the keyword's length (not the keyword), what was clicked, the scene and whether there were results. */
    @JvmStatic
    fun report(
        sessionId: String, action: Action, keywordLength: Int, keyword: String?, threadId: String?, position: Int?, labelId: String?,
        filter: String?, searchId: String?, resultType: String?, scene: SceneParam, hasResult: Value, remote: Value
    ) = send(
        "email_search_click", "session_id" to sessionId, "click" to action.name.lowercase(), "query_length" to keywordLength,
        "thread_id" to threadId, "position" to position, "label_id" to labelId, "filter" to filter, "search_id" to searchId,
        "result_type" to resultType, "scene" to scene.scene.name, "has_result" to hasResult.text, "remote" to remote.text
    )

    @JvmStatic
    fun reportSearchView(sessionId: String, scene: SceneParam) = send("email_search_view", "session_id" to sessionId, "scene" to scene.scene.name)

    private fun send(event: String, vararg params: Pair<String, Any?>) {
        val json = JSONObject()
        for ((key, value) in params) json.put(key, value)
        Statistics.sendEvent(event, json)
    }

    @JvmStatic
    fun reportPrioritySetting(priority: PriorityType) = send("email_priority_setting_click", "priority" to priority.name.lowercase())

    /** The docs left unshared, shared for viewing and shared for editing when a mail goes out. */
    @JvmStatic
    fun sendDocAuthConfirmEvent(unauthorized: Int, viewAuthorized: Int, editAuthorized: Int) = send(
        "email_doc_link_auth_confirm_click", "no_auth_count" to unauthorized, "read_auth_count" to viewAuthorized, "edit_auth_count" to editAuthorized
    )

    @JvmStatic
    fun reportSettingChange(setting: String, value: String) = send("email_setting_click", "click" to setting, "target" to value)

    @JvmStatic
    fun reportFreeBindShow() = send("email_free_bind_view")
}
