package com.ss.android.lark.team.page.attach

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.common.adapter.ItemDelegate
import com.ss.android.lark.team.entity.TeamItem

/** A team's row: its name, marked when it holds the chat; a tap offers it. */
class TeamListDelegate(private val callback: AttachTeamCallback) : ItemDelegate<TeamItem> {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.team_chat_type_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: TeamItem) {
        holder.itemView.findViewById<TextView>(R.id.chat_type_title).text = item.team.name
        holder.itemView.findViewById<TextView>(R.id.chat_type_desc).text = item.team.description
        holder.itemView.findViewById<View>(R.id.chat_type_check).visibility = if (item.isBound) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener { callback.onTeamClick(item.team) }
    }
}

/** The last row: make a new team for the chat. */
class TeamClickDelegate(private val callback: AttachTeamCallback) : ItemDelegate<String> {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.team_chat_type_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.chat_type_title).setText(R.string.Project_T_CreateTeam)
        holder.itemView.findViewById<View>(R.id.chat_type_check).visibility = View.GONE
        holder.itemView.setOnClickListener { callback.onClickCreateTeam() }
    }
}
