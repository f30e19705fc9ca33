package com.bytedance.ee.bear.bitable.uikit.drag

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ee.bear.bitable.infoarch.nativeview.common.TreeNodeCallback
import kotlin.math.roundToInt

/**
 * Long-press drag of a tree list's rows. The rows stay in place while a row is dragged: the drop
 * goes after the row above the dragged row's centre, on the level its horizontal offset picks
 * within the range the list allows there. The listener draws the drop line and moves the node
 * when the row is let go.
 */
class DragTreeCallback(private val recyclerView: RecyclerView) : ItemTouchHelper.Callback() {

    enum class DropOverLineType {
        TOP,
        BOTTOM
    }

    interface Listener {
        fun onDragStart(holder: RecyclerView.ViewHolder?, position: Int)

        fun onDragStateChanged(holder: RecyclerView.ViewHolder?, position: Int)

        fun onDrawDropLine(
            c: Canvas,
            viewHolder: RecyclerView.ViewHolder,
            dragIntent: DragIntent,
            itemHeight: Int,
            dropOverLineType: DropOverLineType
        )

        fun onDragFinish(holder: RecyclerView.ViewHolder?, dragIntent: DragIntent)
    }

    private var listener: Listener? = null
    private var fromPosition = RecyclerView.NO_POSITION
    private var dragIntent: DragIntent? = null
    private val indentCalculator = DragIndentCalculator()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun isLongPressDragEnabled() = true

    override fun isItemViewSwipeEnabled() = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            fromPosition = viewHolder.absoluteAdapterPosition
            dragIntent = null
            listener?.onDragStart(viewHolder, fromPosition)
            listener?.onDragStateChanged(viewHolder, fromPosition)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || fromPosition == RecyclerView.NO_POSITION) {
            return
        }
        val tree = recyclerView.adapter as? TreeNodeCallback ?: return
        val itemView = viewHolder.itemView
        val centerY = itemView.top + dY + itemView.height / 2f
        // The row under the centre, the dragged one left out; past either end, the row at that end.
        val rows = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
            .filter { it !== itemView && recyclerView.getChildViewHolder(it).absoluteAdapterPosition != RecyclerView.NO_POSITION }
            .sortedBy { it.top }
        val over = rows.firstOrNull { centerY < it.bottom } ?: rows.lastOrNull() ?: return
        val lineHolder = recyclerView.getChildViewHolder(over)
        val overPosition = lineHolder.absoluteAdapterPosition
        val overTop = centerY < (over.top + over.bottom) / 2f
        val toPosition = if (overTop) overPosition - 1 else overPosition
        val (nextLevel, displayLevel) = tree.getLevelRange(toPosition, fromPosition)
        val wanted = tree.getItemLevel(fromPosition) + (dX / indentCalculator.indentStep()).roundToInt()
        val moveToLevel = wanted.coerceIn(minOf(nextLevel, displayLevel), displayLevel)
        val valid = moveToLevel + tree.getItemDepth(fromPosition) - 1 <= tree.maxLevel
        // The new parent is the nearest row above the drop on the level above, or the root (-1).
        var parentPosition = toPosition
        while (parentPosition >= 0 && (parentPosition == fromPosition || tree.getItemLevel(parentPosition) >= moveToLevel)) {
            parentPosition--
        }
        val intent = DragIntent(
            DropInfo(fromPosition, toPosition, moveToLevel, toPosition != fromPosition - 1 && toPosition != fromPosition, valid),
            parentPosition
        )
        dragIntent = intent
        listener?.onDrawDropLine(
            c, lineHolder, intent, indentCalculator.calculateMarginLeft(moveToLevel),
            if (overTop) DropOverLineType.TOP else DropOverLineType.BOTTOM
        )
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val from = fromPosition
        fromPosition = RecyclerView.NO_POSITION
        if (from == RecyclerView.NO_POSITION) {
            return
        }
        // Let go before any place was worked out: the row stays where it was.
        val intent = dragIntent ?: DragIntent(DropInfo(from, from, 0, false, false), -1)
        dragIntent = null
        listener?.onDragFinish(viewHolder, intent)
    }
}
