package com.ss.android.vc.meeting.module.myaisummary.widget

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.meeting.module.myaisummary.sidebar.AiSummaryViewDependency
import com.ss.android.vc.net.call.GetMeetingAISummaryCall

/**
 * The AI summary's widget: a tip line that tells of a new summary, and the summary text, or a
 * placeholder while there is none. Collapsed, the text shows its first lines only.
 */
class AiSummaryWidget(activity: Activity, private val dependency: AiSummaryViewDependency?) : LinearLayout(activity) {
    private val tip: TextView
    private val content: TextView

    init {
        inflate(activity, R.layout.vc_ai_summary_widget, this)
        orientation = VERTICAL
        tip = findViewById(R.id.vc_ai_summary_tip)
        content = findViewById(R.id.vc_ai_summary_content)
        clearContent()
    }

    fun onShow() = refreshLayout(dependency?.isSummaryWindowShown() ?: false)
    fun onHidden() { tip.visibility = View.GONE }
    fun onExpand() { content.maxLines = Int.MAX_VALUE }
    fun onCollapse() { content.maxLines = COLLAPSED_LINES }
    fun onConfigChanged() = requestLayout()
    fun onViewAttached() = dependency?.getSummaryTip()?.let { showTip(it) }
    fun onViewDetached() { tip.visibility = View.GONE }
    fun onEnterActivityMode() = onExpand()

    fun clearContent() {
        content.setText(if (dependency?.isSummaryEnabled() == true) R.string.app_b_ai_summary_none else R.string.app_b_ai_summary_off)
    }

    fun setContentHeight(height: Int) {
        content.layoutParams = content.layoutParams.apply { this.height = height }
    }

    fun showSummary(data: MeetingAISummaryData?, previous: MeetingAISummaryData?, isRefresh: Boolean, actionType: GetMeetingAISummaryCall.Companion.ActionType) {
        if (data == null) clearContent() else content.text = data.content
        tip.visibility = if (data != null && data.version != previous?.version && !isRefresh) View.VISIBLE else View.GONE
    }

    /** A summary window seen before shows the whole text; a first one shows its first lines. */
    fun refreshLayout(windowShown: Boolean) = if (windowShown) onExpand() else onCollapse()

    fun showTip(tipInfo: Pair<Pair<String, Long>, Boolean>) {
        tip.text = tipInfo.first.first
        tip.visibility = if (tipInfo.second) View.VISIBLE else View.GONE
    }

    private companion object {
        const val COLLAPSED_LINES = 3
    }
}
