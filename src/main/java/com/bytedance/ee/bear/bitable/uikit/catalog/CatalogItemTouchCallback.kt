/*
 * Lets the user reorder catalog items by long-press dragging them up or down; swiping is turned
 * off. When a drag starts, onSelectedChanged records the starting adapter position and marks the
 * row's view as active. Each onMove step reorders the adapter's data list by swapping neighbours
 * and notifies the adapter. When the row is released, clearView records the final position and
 * clears the active state. If a handler is set, it then receives a SortAction with the item id,
 * the constructor's action string and both positions.
 */
package com.bytedance.ee.bear.bitable.uikit.catalog

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ee.bear.bitable.common.CommonHelper
import com.bytedance.ee.bear.bitable.uikit.ActionHandler
import com.bytedance.ee.log.Logger
import java.util.Collections

class CatalogItemTouchCallback(
        private val context: Context,
        private val adapter: CatalogItemAdapter,
        private val action: String
    ) : ItemTouchHelper.Callback() {

    private var handler: ActionHandler? = null

    /**
     * Start position of the current drag, set in onSelectedChanged; nullable because the view
     * holder given there may be null.
     */
    private var fromPosition: Int? = RecyclerView.NO_POSITION
    /**
     * End position of the drag, recorded in clearView and checked there before a SortAction is
     * sent.
     */
    private var toPosition: Int? = RecyclerView.NO_POSITION

    fun setHandler(handler: ActionHandler?) {
        this.handler = handler
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only vertical dragging is allowed; the swipe flags are 0, so onSwiped has nothing to do.
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun isLongPressDragEnabled() = true

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        CommonHelper.onUserInteraction(context)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            Logger.info("CatalogItemTouchCallback","onSelectedChanged start: ${viewHolder?.absoluteAdapterPosition}")
            fromPosition = viewHolder?.absoluteAdapterPosition
            (viewHolder?.itemView as CatalogItemView).setActivatedState(true)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        Logger.info("CatalogItemTouchCallback","clearView end: ${viewHolder.absoluteAdapterPosition}")
        toPosition = viewHolder.absoluteAdapterPosition
        (viewHolder.itemView as CatalogItemView).setActivatedState(false)
        fromPosition?.let { from ->
            val data = adapter.getItem(viewHolder.absoluteAdapterPosition) as? CatalogItemModel

            // Reports the move only when neither end is RecyclerView.NO_POSITION. Otherwise
            // no SortAction is sent.
            if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
                handler?.handleAction(SortAction(data?.id, action, from, viewHolder.absoluteAdapterPosition))
            }
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        CommonHelper.onUserInteraction(context)
        val fromPosition = source.absoluteAdapterPosition
        val toPosition = target.absoluteAdapterPosition
        Logger.info("CatalogItemTouchCallback", "onMove $fromPosition $toPosition")
        val data = adapter.data
        // Moves the item one slot at a time so every item in between shifts by one. For example,
        // moving from 1 to 4 swaps (1,2), (2,3) and (3,4).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            // Moving up, for example from 4 to 1, gives endPosition 2 and swaps (4,3), (3,2) and
            // (2,1). When from equals to, endPosition is greater than from, so nothing is swapped.
            val endPosition = toPosition + 1
            if (endPosition <= fromPosition) {
                for (i in fromPosition downTo endPosition) {
                    Collections.swap(data, i, i - 1)
                }
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition)
        // Returning true tells ItemTouchHelper the move was applied, so it keeps dragging from the
        // new position.
        return true
    }
}
