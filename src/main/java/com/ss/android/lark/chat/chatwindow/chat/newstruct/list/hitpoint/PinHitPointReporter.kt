/*
 * Collects pin analytics entries keyed by pin id and sends them as one JSON list under "top_list".
 * add and report return this so calls can be chained. report does not empty the map, so the same
 * entries are sent again unless clear is called between reports.
 */
package com.ss.android.lark.chat.chatwindow.chat.newstruct.list.hitpoint

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.Gson
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.NewStructPinHitPoint
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinVO

class PinHitPointReporter {
    /**
     * Keyed by pin id, so adding the same pin twice keeps only the latest entry: adding pins 7, 7
     * and 9 reports two items.
     */
    private val hitPoints = HashMap<Long, PinDataHitPoint>()

    fun report(): PinHitPointReporter {
        NewStructPinHitPoint.sendEvent(
            mapOf(
                Pair("top_list", Gson().toJson(hitPoints.values.toList()))
            )
        )
        return this
    }

    fun clear() {
        hitPoints.clear()
    }

    fun add(vo: PinVO): PinHitPointReporter {
        // Entries of type ADD are skipped and never reported.
        if (vo.type == PinType.ADD) {
            return this
        }
        val hitPoint = PinDataHitPoint.create(vo)
        hitPoints[hitPoint.id] = hitPoint
        return this
    }

    data class PinDataHitPoint(
        @JSONField(name = "top_id") val id: Long,
        @JSONField(name = "top_type") val type: String,
        @JSONField(name = "url_type") val urlType: String
    ) {
        companion object {
            fun create(vo: PinVO): PinDataHitPoint {
                return PinDataHitPoint(
                    vo.id,
                    NewStructPinHitPoint.getTopType(vo),
                    if (vo.content.urlInfo.isDoc) "doc" else ""
                )
            }
        }
    }
}
