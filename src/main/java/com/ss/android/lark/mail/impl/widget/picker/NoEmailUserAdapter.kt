/*
 * Feeds a vertical list of users into rows that each show an avatar and a default name, taking its
 * data only through setUsers.
 */
package com.ss.android.lark.mail.impl.widget.picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.mail.impl.Host
import com.ss.android.lark.mail.impl.databinding.ItemNoEmailUserBinding
import com.ss.android.lark.pb.mails.LarkUser
import com.ss.android.lark.utils.UIHelper

class NoEmailUserAdapter : RecyclerView.Adapter<NoEmailUserAdapter.ViewHolder>() {
    private val users = mutableListOf<LarkUser>()

    /**
     * Copies the given users into its own list, so later changes to the caller's list do not show
     * here. A null list leaves it empty. The whole list is redrawn.
     */
    fun setUsers(list: List<LarkUser>?) {
        users.clear()
        if (list != null) {
            users.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, so the ViewHolder sets the row's layout params itself.
        val itemBinding = ItemNoEmailUserBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users[position]
        holder.binding.avatar.run {
            val context = holder.itemView.context
            // Loads the avatar at 40dp square, keyed by the user id as a string.
            val size = UIHelper.dp2px(40f)
            Host.get().imageDependency.loadAvatar(
                context,
                user.mavatar_url,
                user.muser_id.toString(),
                holder.binding.avatar,
                size,
                size
            )
        }
        holder.binding.nameText.text = user.mdefault_name
    }

    override fun getItemCount(): Int = users.size

    class ViewHolder(val binding: ItemNoEmailUserBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Each row fills the width and is 56dp tall.
            binding.root.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                UIHelper.dp2px(56f)
            )
        }
    }
}
