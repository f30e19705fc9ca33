package com.ss.android.lark.calendar.impl.features.events.detail.widget.videomeeting

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R

/** The video meetings of an event; a tap hands the meeting to the listener of the moment. */
class MeetingListAdapter(private val listener: () -> ClickListener?) :
    ListAdapter<MeetingListAdapter.MeetingItem, MeetingListAdapter.Holder>(Diff) {

    data class MeetingItem(val id: String, val topic: String, val url: String)

    interface ClickListener {
        fun onMeetingClick(item: MeetingItem)
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.meeting_list_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.topic
        holder.title.setOnClickListener { listener()?.onMeetingClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<MeetingItem>() {
        override fun areItemsTheSame(oldItem: MeetingItem, newItem: MeetingItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MeetingItem, newItem: MeetingItem) = oldItem == newItem
    }
}
