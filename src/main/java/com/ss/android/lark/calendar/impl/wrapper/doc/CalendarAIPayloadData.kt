/*
 * Holds the calendar event fields that travel as a serializable intent extra and are later turned
 * into the AI info payload.
 */
package com.ss.android.lark.calendar.impl.wrapper.doc

import java.io.Serializable

data class CalendarAIPayloadData(
    val summary: String,          // 日程总结内容
    val eventDuration: String,    // 日程时长
    val attendeeNum: String,      // 参与人数
    val calendarId: String,
    val key: String,              // eventkey
    val originalTime: String,
    val instanceStartTime: String // 日程实例开始时间
) : Serializable
