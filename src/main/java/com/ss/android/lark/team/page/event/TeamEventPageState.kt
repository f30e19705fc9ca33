package com.ss.android.lark.team.page.event

import java.io.Serializable

/** What the updates page shows. */
sealed class TeamEventPageState {
    object Loading : TeamEventPageState()
    object Empty : TeamEventPageState()
    data class Content(val items: List<TeamEventUiItem>) : TeamEventPageState()
}

/** One update as shown: its text with names marked, and when it happened. */
data class TeamEventUiItem(val text: CharSequence, val createTime: Long)

/** The colours of names (links) and of plain text in an update. */
data class TeamEventSpanColor(val linkNormal: Int, val linkPressed: Int, val linkLight: Int, val normal: Int) : Serializable
