package com.ss.android.lark.team.page.event

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.api.entity.PullTeamEventsResult
import com.ss.android.lark.team.api.entity.TeamEventContent
import com.ss.android.lark.team.api.entity.TeamEventEntityType
import com.ss.android.lark.team.service.TeamService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A team's updates, newest first, a page at a time from the client core. */
class TeamEventViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val teamId: Long = savedStateHandle.get<Long>(KEY_TEAM_ID) ?: 0L
    private val spanColor: TeamEventSpanColor? = savedStateHandle.get<TeamEventSpanColor>("span_color")
    private val teamService = TeamService()
    private val events = mutableListOf<TeamEventUiItem>()
    private var nextOffset = 0L
    private var loading = false

    private val page = MutableStateFlow<TeamEventPageState>(TeamEventPageState.Loading)
    val pageState: StateFlow<TeamEventPageState> = page
    val hasMoreState = MutableStateFlow(false)
    val refreshCompleteState = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        load()
    }

    fun loadMore() {
        if (hasMoreState.value) load() else refreshCompleteState.tryEmit(Unit)
    }

    private fun load() {
        synchronized(this) {
            if (loading) return
            loading = true
        }
        teamService.pullTeamEvents(teamId, nextOffset, PAGE_SIZE, object : IGetDataCallback<PullTeamEventsResult> {
            override fun onSuccess(data: PullTeamEventsResult) {
                synchronized(this@TeamEventViewModel) {
                    events.addAll(data.events.map { TeamEventUiItem(textOf(it), it.createTime ?: 0L) })
                    nextOffset = data.nextOffset ?: nextOffset
                    hasMoreState.value = data.hasMore == true
                    page.value = if (events.isEmpty()) TeamEventPageState.Empty else TeamEventPageState.Content(events.toList())
                }
                done()
            }

            override fun onError(err: ErrorResult) {
                Log.w("TeamEventViewModel", err.debugMsg)
                if (events.isEmpty()) page.value = TeamEventPageState.Empty
                done()
            }
        })
    }

    private fun done() {
        loading = false
        refreshCompleteState.tryEmit(Unit)
    }

    /** Fills each {{key}} of the template with its items' names, joined, in the link colour. */
    private fun textOf(event: TeamEventContent): CharSequence {
        val text = SpannableStringBuilder()
        val template = event.template.orEmpty()
        var at = 0
        while (at < template.length) {
            val open = template.indexOf("{{", at)
            val close = if (open < 0) -1 else template.indexOf("}}", open)
            if (close < 0) {
                append(text, template.substring(at), spanColor?.normal)
                break
            }
            append(text, template.substring(at, open), spanColor?.normal)
            val value = event.values[template.substring(open + 2, close)]
            value?.items?.forEachIndexed { index, item ->
                if (index > 0) append(text, value.joiner.orEmpty(), spanColor?.normal)
                append(text, item.text.orEmpty(), if (item.type == TeamEventEntityType.UNKNOWN) spanColor?.normal else spanColor?.linkNormal)
            }
            at = close + 2
        }
        return text
    }

    private fun append(text: SpannableStringBuilder, part: String, color: Int?) {
        val start = text.length
        text.append(part)
        text.setSpan(ForegroundColorSpan(color ?: Color.BLACK), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        const val KEY_TEAM_ID = "intent_team_id"
        private const val PAGE_SIZE = 20
    }
}
