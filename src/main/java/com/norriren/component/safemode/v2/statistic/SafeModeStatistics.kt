package com.norriren.component.safemode.v2.statistic

import com.bytedance.apm.ApmAgent
import org.json.JSONObject

/** The safe mode pages' events. */
object SafeModeStatistics {
    private fun report(event: String, category: JSONObject = JSONObject()) =
        ApmAgent.monitorEvent(event, category, JSONObject(), null)

    @JvmStatic fun reportShown() = report("safe_mode_final_page_show")
    @JvmStatic fun reportRecovered() = report("safe_mode_final_recovered")
    @JvmStatic fun reportPageShow() = report("safe_mode_normal_page_show")

    @JvmStatic
    fun reportRecoverResult(deleteDb: String, hotfix: String) =
        report("safe_mode_normal_recover_result", JSONObject().put("delete_db", deleteDb).put("hotfix", hotfix))
}
