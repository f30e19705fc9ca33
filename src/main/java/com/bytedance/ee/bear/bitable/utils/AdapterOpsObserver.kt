package com.bytedance.ee.bear.bitable.utils

import androidx.recyclerview.widget.RecyclerView

/** Runs onChange after each adapter change of the kinds given. */
class AdapterOpsObserver(private val ops: Set<Op>, private val onChange: () -> Unit) : RecyclerView.AdapterDataObserver() {
    enum class Op {
        CHANGED, INSERTED, REMOVED, MOVED;

        companion object {
            val all: Set<Op> = values().toSet()
        }
    }

    private fun on(op: Op) {
        if (op in ops) onChange()
    }

    override fun onChanged() = on(Op.CHANGED)

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = on(Op.CHANGED)

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = on(Op.INSERTED)

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = on(Op.REMOVED)

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = on(Op.MOVED)
}
