package com.ss.android.lark.team.feed.hiddenlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.team.common.adapter.ItemDelegate
import com.ss.android.lark.team.feed.dependency.FeedUIDependency

interface HiddenChatItemListener {
    fun onChatClick(data: TeamChat)

    fun onChatVisibleClick(data: TeamChat)
}

/** A hidden chat's row: its name opens it, its button shows it again (once per touch). */
class HiddenChatItemDelegate(
    private val listener: HiddenChatItemListener,
    private val feedDependency: FeedUIDependency
) : ItemDelegate<TeamChat> {
    private var handledThisTouch = false

    /** A new touch lets a row act again. */
    fun onTouchDown() {
        handledThisTouch = false
    }

    override fun getItemId(item: TeamChat): Long = item.chatId

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.team_hidden_chat_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: TeamChat) {
        feedDependency.bindTitle(holder.itemView.findViewById(R.id.hidden_chat_name), item)
        holder.itemView.setOnClickListener { if (once()) listener.onChatClick(item) }
        holder.itemView.findViewById<TextView>(R.id.hidden_chat_show).setOnClickListener { if (once()) listener.onChatVisibleClick(item) }
    }

    private fun once(): Boolean {
        if (handledThisTouch) return false
        handledThisTouch = true
        return true
    }
}
