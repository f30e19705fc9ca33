package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.view.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.WidgetBinder
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO
import java.util.Collections

/** The widget cards in a list, each bound by the binder of its type (none: an empty card). */
class WidgetCardAdapter(private val binders: List<WidgetBinder<*, *>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<WidgetVO>()

    class CardHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    fun setData(list: List<WidgetVO>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun swapItem(from: Int, to: Int) {
        if (from !in items.indices || to !in items.indices) return
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
    }

    /** The dragged card is shown selected. */
    fun setItemSelected(isSelected: Boolean, holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.isSelected = isSelected
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CardHolder(FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val container = (holder as CardHolder).container
        val binder = binders.firstOrNull { it.widgetType == item.type } as WidgetBinder<WidgetBinder.WidgetHolder, WidgetVO>?
        if (binder == null) {
            container.removeAllViews()
            return
        }
        binder.bindData(item, binder.createHolder(item, container))
    }
}
