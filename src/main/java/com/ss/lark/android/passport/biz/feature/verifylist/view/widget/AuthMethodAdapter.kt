package com.ss.lark.android.passport.biz.feature.verifylist.view.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.lark.android.passport.biz.feature.verifylist.entity.AuthMethod

/** The rows of the switch dialog, one a method: its name and line; a tap switches to it. */
class AuthMethodAdapter : ListAdapter<AuthMethod, AuthMethodAdapter.Holder>(DIFF) {
    interface OnAuthMethodSwitchListener {
        fun onAuthMethodSwitch(authItem: AuthMethod)
    }

    private var listener: OnAuthMethodSwitchListener? = null

    fun setOnAuthMethodSwitchListener(listener: OnAuthMethodSwitchListener) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.auth_method_title)
        val desc: TextView = view.findViewById(R.id.auth_method_desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.passport_auth_method_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val method = getItem(position)
        holder.title.text = method.title
        holder.desc.text = method.desc
        holder.itemView.setOnClickListener { listener?.onAuthMethodSwitch(method) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<AuthMethod>() {
            override fun areItemsTheSame(oldItem: AuthMethod, newItem: AuthMethod) = oldItem.type == newItem.type

            override fun areContentsTheSame(oldItem: AuthMethod, newItem: AuthMethod) =
                oldItem.title == newItem.title && oldItem.desc == newItem.desc
        }
    }
}
