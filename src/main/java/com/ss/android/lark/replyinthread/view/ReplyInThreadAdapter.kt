package com.ss.android.lark.replyinthread.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.log.Log
import com.ss.android.lark.widget.recyclerview.hive.HiveCell
import com.ss.android.lark.widget.recyclerview.hive.HiveHolder

/**
 * The thread's rows: each item is shown by the first registered cell that accepts it. In debug
 * mode an item that no cell accepts fails at once; otherwise it is logged and left out.
 */
class ReplyInThreadAdapter : RecyclerView.Adapter<HiveHolder>() {
    private val cells = mutableListOf<HiveCell<Any, HiveHolder>>()

    private var items: List<Any> = emptyList()

    private var debugMode = false

    @Suppress("UNCHECKED_CAST")
    fun addCell(cell: HiveCell<*, out HiveHolder>) {
        cells.add(cell as HiveCell<Any, HiveHolder>)
    }

    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    fun setData(data: List<Any>) {
        items = data.filter { item ->
            val shown = cells.any { it.accepts(item) }
            if (!shown) {
                check(!debugMode) { "no cell shows $item" }
                Log.w("ReplyInThreadAdapter", "no cell shows ${item.javaClass.simpleName}")
            }
            shown
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = cells.indexOfFirst { it.accepts(items[position]) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HiveHolder = cells[viewType].createHolder(parent)

    override fun onBindViewHolder(holder: HiveHolder, position: Int) {
        cells[holder.itemViewType].bind(holder, items[position])
    }
}
