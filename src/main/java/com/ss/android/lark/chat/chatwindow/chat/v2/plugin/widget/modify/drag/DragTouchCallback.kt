package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drags list items as the listener allows: each step moves the item, and when the item is dropped
 * the listener hears the whole move (from where the drag began to where it ended).
 */
class DragTouchCallback(private val config: DragConfig, private val listener: DragListener) : ItemTouchHelper.Callback() {

    interface DragListener {
        fun isDragEnabled(viewHolder: RecyclerView.ViewHolder): Boolean

        fun isSwipeEnabled(viewHolder: RecyclerView.ViewHolder): Boolean

        fun onItemMove(srcPosition: Int, targetPosition: Int): Boolean

        fun onItemReorder(srcPosition: Int, targetPosition: Int)

        fun onSelectedChanged(actionState: Int)

        fun canDropOver(current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean

        fun setItemSelected(isSelected: Boolean, holder: RecyclerView.ViewHolder?)

        fun onDragFinished(position: Int)
    }

    private var dragFrom = RecyclerView.NO_POSITION
    private var dragTo = RecyclerView.NO_POSITION

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val drag = if (listener.isDragEnabled(viewHolder)) config.dragFlags else 0
        val swipe = if (listener.isSwipeEnabled(viewHolder)) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(drag, swipe)
    }

    override fun isLongPressDragEnabled(): Boolean = config.longPressDragEnabled

    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        listener.canDropOver(current, target)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (!listener.onItemMove(from, to)) return false
        if (dragFrom == RecyclerView.NO_POSITION) dragFrom = from
        dragTo = to
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        listener.onSelectedChanged(actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) listener.setItemSelected(true, viewHolder)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener.setItemSelected(false, viewHolder)
        if (dragFrom != RecyclerView.NO_POSITION) listener.onItemReorder(dragFrom, dragTo)
        dragFrom = RecyclerView.NO_POSITION
        dragTo = RecyclerView.NO_POSITION
        listener.onDragFinished(viewHolder.adapterPosition)
    }
}
