/*
 * Reports picker selections to analytics: reportPickerSelect layers the given scene, the default
 * scene and shared parameters through PickerEventBuilder, turns them into JSON and hands them to
 * sendEvent.
 */
package com.ss.android.lark.chat.chatpreview.stats

import com.ss.android.lark.analytics.event.PickerEventBuilder
import com.ss.android.lark.analytics.event.PickerEventParams
import com.ss.android.lark.analytics.event.PickerScene
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

object PickerStatistics2 {

    fun reportPickerSelect(scene: String) {
        val params = PickerEventBuilder.builder
            .scene(scene)
            .plus(PickerScene.defaultScene)
            .plus(PickerEventParams.params)
            .toJson()
        sendEvent("public_picker_select_click", params)
    }

    /**
     * json may be null and is passed on unchanged.
     */
    fun sendEvent(eventName: String, json: JSONObject?) {
        Statistics.sendEvent(eventName, json)
    }
}
