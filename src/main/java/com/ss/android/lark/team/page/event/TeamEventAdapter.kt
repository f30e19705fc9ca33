package com.ss.android.lark.team.page.event

import android.content.Context
import android.graphics.Rect
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.UIHelper

/** The updates, each with its time. */
class TeamEventAdapter : ListAdapter<TeamEventUiItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<TeamEventUiItem>() {
    override fun areItemsTheSame(oldItem: TeamEventUiItem, newItem: TeamEventUiItem) = oldItem === newItem

    override fun areContentsTheSame(oldItem: TeamEventUiItem, newItem: TeamEventUiItem) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.team_event_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.team_event_text).text = item.text
        holder.itemView.findViewById<TextView>(R.id.team_event_time).text = DateFormat.format("yyyy-MM-dd HH:mm", item.createTime)
    }
}

/** A one-row list shown only while [isShown]: the loading row, or the empty page. */
open class StateRowAdapter(private val textRes: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var isShown = false
        set(value) {
            if (field == value) return
            field = value
            if (value) notifyItemInserted(0) else notifyItemRemoved(0)
        }

    override fun getItemCount() = if (isShown) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        val padding = UIHelper.dp2px(24f)
        text.setPadding(padding, padding, padding, padding)
        text.textAlignment = View.TEXT_ALIGNMENT_CENTER
        text.setText(textRes)
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}

class LoadingAdapter : StateRowAdapter(R.string.Lark_Legacy_Loading)

class EmptyAdapter : StateRowAdapter(R.string.Project_T_NoTeamUpdates)

/** Space between updates. */
class TeamEventItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val gap = com.ss.android.lark.ui.util.UIResourceHelper.dp2px(context, 8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = gap
    }
}
