package com.ss.android.lark.calendar.impl.features.messagecard.general.schedule.roundrobin.changehost

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R

/** The possible hosts, the chosen one checked; a tap hands the host's position and id on. */
class ChangeHostAdapter : RecyclerView.Adapter<ChangeHostAdapter.Holder>() {
    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    private var hosts: List<ChangeHostViewModel.HostItem> = emptyList()
    private var listener: (Int, String) -> Unit = { _, _ -> }

    fun setOnHostSelectListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    fun setData(hosts: List<ChangeHostViewModel.HostItem>) {
        this.hosts = hosts
        notifyDataSetChanged()
    }

    override fun getItemCount() = hosts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.round_robin_host_item, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val host = hosts[position]
        holder.view.text = host.name
        holder.view.isChecked = host.selected
        holder.view.setOnClickListener { listener(holder.bindingAdapterPosition, host.id) }
    }
}
