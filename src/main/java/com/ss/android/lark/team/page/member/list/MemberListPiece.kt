package com.ss.android.lark.team.page.member.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamMemberInfo
import com.ss.android.lark.team.page.member.MemberPiece
import com.ss.android.lark.team.page.member.TeamMemberViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Member rows: the name, the role, and a mark on the chosen ones; a tap chooses or unchooses. */
class MemberAdapter(private val viewModel: () -> TeamMemberViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var members: List<TeamMemberInfo> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var selected: Set<String> = emptySet()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = members.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.team_member_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val member = members[position]
        val row = holder.itemView
        row.findViewById<TextView>(R.id.team_member_name).text = member.name
        row.findViewById<TextView>(R.id.team_member_role).setText(when (member.role) {
            Team.ROLE_OWNER -> R.string.Project_T_TeamOwner
            Team.ROLE_ADMIN -> R.string.Project_T_TeamAdmin
            else -> R.string.Project_T_TeamMember
        })
        row.findViewById<View>(R.id.team_member_check).visibility = if (member.userId in selected) View.VISIBLE else View.INVISIBLE
        row.setOnClickListener { viewModel().toggle(member) }
    }
}

/** The team's members. */
class MemberListPiece : MemberPiece() {
    private val adapter = MemberAdapter { viewModel }

    override fun onCreateView(context: Context): View = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@MemberListPiece.adapter
    }

    override fun onBind(scope: CoroutineScope) {
        scope.launch { viewModel.membersState.collect { adapter.members = it.orEmpty() } }
        scope.launch { viewModel.selectedState.collect { adapter.selected = it } }
    }
}
