package com.ss.android.lark.vote.message.detail

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.vote.message.content.VoteUser

/**
 * The voters, one row each; when the server held some back for security, a last row says so.
 */
class VoterListAdapter(context: Context, voteInitiatorId: Long?, chatId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val binder = VoterListBinder(context, voteInitiatorId, chatId)
    private val users = mutableListOf<VoteUser>()
    private var limitedBySecurity = false

    fun setData(data: List<VoteUser>) {
        users.clear()
        users.addAll(data)
        notifyDataSetChanged()
    }

    fun setLimitedBySecurity(limited: Boolean) {
        limitedBySecurity = limited
    }

    override fun getItemCount(): Int = users.size + if (limitedBySecurity) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < users.size) TYPE_USER else TYPE_LIMITED

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_USER) return binder.onCreateViewHolder(parent, viewType)
        val tip = TextView(parent.context)
        val padding = UIHelper.dp2px(16f)
        tip.setPadding(padding, padding, padding, padding)
        tip.setText(R.string.Lark_IM_Poll_VotersHiddenForSecurity)
        return object : RecyclerView.ViewHolder(tip) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VoterListBinder.VoterListItemViewHolder) {
            binder.bindItem(holder, users[position])
        }
    }

    private companion object {
        const val TYPE_USER = 0
        const val TYPE_LIMITED = 1
    }
}
