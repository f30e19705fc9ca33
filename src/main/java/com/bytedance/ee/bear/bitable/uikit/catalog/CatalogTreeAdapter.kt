/*
 * Binds a tree of CatalogItemModel rows to a RecyclerView. It inflates one item layout per row and
 * writes the tree level and expansion state into each model before a CatalogItemView shows it. A
 * shared action listener handles "ToggleFolder" and "SelectSortTarget" actions to expand a row or
 * move the single selection, and setData refreshes selectedItem. During a tree drag, the drag
 * callbacks switch the drag and collapse-arrow state of views, and onDrawDropLine paints the
 * insertion marker and highlights the hovered target. onItemSelected turns a node's place in the
 * render tree into a TreeSortAction for the data handler. Search matching goes to an optional
 * KeywordMatcher.
 */
package com.bytedance.ee.bear.bitable.uikit.catalog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ee.bear.bitable.uikit.Action
import com.bytedance.ee.bear.bitable.uikit.ActionHandler
import com.bytedance.ee.bear.bitable.uikit.ActionListener
import com.bytedance.ee.bear.bitable.uikit.catalog.search.KeywordMatcher
import com.bytedance.ee.bear.bitable.uikit.drag.DragAreaState
import com.bytedance.ee.bear.bitable.uikit.drag.DragIntent
import com.bytedance.ee.bear.bitable.uikit.drag.DragTreeCallback
import com.bytedance.ee.bear.bitable.uikit.tree.RenderTree
import com.bytedance.ee.bear.bitable.uikit.tree.TreeAdapter
import com.bytedance.ee.bear.bitable.uikit.tree.TreeAdapter.TreeViewHolder
import com.bytedance.ee.bear.bitable.uikit.tree.TreeListData
import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.ui.UiUtils
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R

class CatalogTreeAdapter(
    private val context: Context,
    recyclerView: RecyclerView,
    private val whiteTheme: Boolean
): TreeAdapter<CatalogItemModel, RecyclerView.ViewHolder>(recyclerView) {

    companion object {
        /**
         * Drop-marker sizes, converted from dp to pixels once; onDrawDropLine uses them to place
         * the marker above or below a row.
         */
        @JvmField
        val dropLineHeight = UiUtils.dpToPx(9)
        @JvmField
        val dropLinePadding = UiUtils.dpToPx(2)
        @JvmField
        val dropLineSpacing = UiUtils.dpToPx(4)

        @JvmStatic
        fun inflateWithTrace(inflater: LayoutInflater, i: Int, parent: ViewGroup?, attachToRoot: Boolean): View {
            // Times the inflation of layout i and passes the start time, layout id, view and
            // inflater to LancetHook.onInflated before returning the inflated view.
            val start = System.currentTimeMillis()
            val result = inflater.inflate(i, parent, attachToRoot)
            LancetHook.onInflated(start, i, result, inflater)
            return result
        }
    }

    /**
     * Holder that currently shows the drag-area highlight, kept so the next target change or the
     * end of the drag can reset it to NONE.
     */
    private var dragOverHolder: RecyclerView.ViewHolder? = null
    /**
     * Current sort target, kept in step with the models' isSelected flags by the action listener
     * and by setData.
     */
    @JvmField
    var selectedItem: CatalogItemModel? = null

    private var keywordMatcher: KeywordMatcher? = null

    /**
     * One listener is shared by every bound row; it returns false for every action.
     */
    private val actionListener = object : ActionListener() {
        // 绑定的数据需要根据 Action 的结果做更新
        override fun onAction(action: Action): Boolean {
            when {
                TextUtils.equals(action.action, "ToggleFolder") -> {
                    indexOfId(action.id)?.let { index ->
                        toggleItem(index)
                    }
                }
                TextUtils.equals(action.action, "SelectSortTarget") -> {
                    // Clears the old selection's flag and redraws its row before marking the new
                    // one, so only one row appears selected.
                    selectedItem?.apply {
                        isSelected = false
                    }

                    indexOfId(selectedItem?.id)?.let {
                        notifyItemChanged(it)
                    }

                    indexOfId(action.id)?.let { index ->
                        selectedItem = getDataAt(index)
                        selectedItem?.apply {
                            isSelected = true
                        }
                        notifyItemChanged(index)
                    }
                }
            }
            return false
        }
    }

    /**
     * Relies on findSelectedIndex, which scans rows from the top and returns -1 when no model has
     * isSelected set.
     */
    fun findSelectedItem(): CatalogItemModel? {
        return getDataAt(findSelectedIndex())
    }

    fun findSelectedIndex(): Int {
        for (i in 0 until itemCount) {
            if (getDataAt(i)?.isSelected == true) {
                return i
            }
        }
        return -1
    }

    override fun isItemExpandable(position: Int): Boolean {
        // A position without a model counts as not expandable.
        return getDataAt(position)?.enableCollapsed ?: false
    }

    override fun onItemSelected(selectedId: String) {
        super.onItemSelected(selectedId)
        // Starts with empty neighbour ids and no parent; the action is sent only if the render
        // tree contains the node, but it is logged either way.
        val treeSortAction = TreeSortAction(selectedId, "", "", null)
        getRenderTree().findTree(selectedId)?.let { renderTree ->
            treeSortAction.targetParentId = renderTree.parent?.current?.id?.replace(RenderTree.idMarker, "")
            if (TextUtils.isEmpty(treeSortAction.targetParentId)) {
                treeSortAction.targetParentId = null
            }

            // Left and right neighbours at the same level; a missing neighbour becomes an empty
            // id.
            val (left, right) = renderTree.bothersInSameLevel
            treeSortAction.beforeId = left?.current?.id ?: ""
            treeSortAction.afterId = right?.current?.id ?: ""
            getDataHandler()?.handleAction(treeSortAction)
        }

        Logger.info("TreeAdapter", "onNodeMoved treeSortAction:$treeSortAction")
    }

    fun setKeywordMatcher(keywordMatcher: KeywordMatcher?) {
        this.keywordMatcher = keywordMatcher
    }

    fun bindItem(holder: TreeViewHolder, i: Int) {
        getDataAt(i)?.let {
            // Level and collapsed are written into the model on every bind so the view reads the
            // current tree state; collapsed takes isExpanded's result, or false when the id is
            // null.
            it.level = getItemLevel(i)
            it.collapsed = it.id?.let { it1 -> isExpanded(it1) } ?: false
            val view = holder.itemView as CatalogItemView

            // The handler is read again on each bind, so the shared listener forwards to the
            // handler from the latest setData.
            actionListener.setHandler(getDataHandler())
            view.bind(it, actionListener, recyclerView.measuredWidth)
            view.setItemBackground(whiteTheme)
        }
    }

    override fun onDragStart(holder: RecyclerView.ViewHolder?, i: Int) {
        super.onDragStart(holder, i)
        val view = holder?.itemView as? CatalogItemView
        view?.setDragState(true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as TreeViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    // Moves the drag-area highlight from the previously hovered item to the one at newPosition.
    private fun updateDragArea(newPosition: Int, state: DragAreaState) {
        // A negative position means there is no target, which clears the current highlight.
        val newTargetHolder =
                if (newPosition < 0) null else recyclerView.findViewHolderForAdapterPosition(newPosition)
        // Returning early for the same holder avoids redrawing and shows the error toast once per
        // new target, not once per frame.
        if (newTargetHolder == dragOverHolder) {
            return
        }

        (dragOverHolder?.itemView as? CatalogItemView)?.setDragAreaState(DragAreaState.NONE)
        (newTargetHolder?.itemView as? CatalogItemView)?.setDragAreaState(state)

        dragOverHolder = newTargetHolder

        if (state == DragAreaState.ERROR) {
            UDToast.show(context, R.string.Bitable_MoreActions_MoveTo_UnableToMove_Tooltip)
        }
    }

    override fun onDragFinish(holder: RecyclerView.ViewHolder?, dragIntent: DragIntent) {
        super.onDragFinish(holder, dragIntent)
        (holder?.itemView as? CatalogItemView)?.apply {
            setDragState(false)
            setDragAreaState(DragAreaState.NONE)
        }
        (dragOverHolder?.itemView as? CatalogItemView)?.setDragAreaState(DragAreaState.NONE)
    }

    override fun onDragStateChanged(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onDragStateChanged(holder, position)
        // Clears the pressed look and shows the dragged row as collapsed, with its arrow updated
        // to match.
        holder?.itemView?.isPressed = false
        if (holder != null) {
            getDataAt(position)?.let { model ->
                model.collapsed = true
                (holder.itemView as? CatalogItemView)?.updateCollapseArrow(model)
            }
        }
    }

    override fun onDragPositionChanged(position: Int, holder: RecyclerView.ViewHolder?) {
        super.onDragPositionChanged(position, holder)
        // Animates the arrow to match whether the row at the new position is collapsed in the
        // tree.
        getDataAt(position)?.let { model ->
            model.collapsed = isItemCollapsed(position)
            (holder?.itemView as? CatalogItemView)?.animateCollapseArrow(model)
        }
    }

    override fun shouldCheckTreeParent(): Boolean {
        return true
    }

    override fun onDrawDropLine(canvas: Canvas,
                                   viewHolder: RecyclerView.ViewHolder,
                                   dragIntent: DragIntent,
                                   offset: Int,
                                   dropOverLineType: DragTreeCallback.DropOverLineType) {
        super.onDrawDropLine(canvas, viewHolder, dragIntent, offset, dropOverLineType)
        val paint = Paint()
        paint.color = Color.BLUE
        val itemView = viewHolder.itemView
        // For TOP the marker starts dropLineHeight minus padding and spacing above the row, so
        // with 9, 2 and 4 dp it sits 3 dp above the top. Otherwise it starts 2 dp above the
        // bottom.
        val top = if (dropOverLineType == DragTreeCallback.DropOverLineType.TOP) itemView.top - dropLineHeight + dropLinePadding + dropLineSpacing else itemView.bottom - dropLinePadding

        // When the intent's parent is not selected, the marker uses the error drawable and
        // updateDragArea shows the unable-to-move toast.
        val dragOverState = if (dragIntent.isParentSelected) DragAreaState.PARENT_SELECTED else DragAreaState.ERROR

        val drawable = when (dragOverState) {
            DragAreaState.ERROR -> context.resources.getDrawable(R.drawable.bitable_drag_over_item_error)
            else -> context.resources.getDrawable(R.drawable.bitable_drag_over_item)
        }

        // The marker is indented by offset from the row's left edge and is as tall as the
        // drawable's minimum height.
        drawable.setBounds((itemView.left + offset), top, itemView.right, drawable.minimumHeight + top)

        drawable.draw(canvas)

        updateDragArea(dragIntent.position, dragOverState)
    }

    override fun setData(data: TreeListData<CatalogItemModel>, dataHandler: ActionHandler, keyword: String?) {
        super.setData(data, dataHandler, keyword)
        // The selection is taken from the new data's isSelected flags, not carried over from the
        // old data.
        this.selectedItem = findSelectedItem()
    }

    override fun matchesSearch(item: CatalogItemModel?, keyword: String): Boolean {
        return matchesKeyword(item, keyword)
    }

    fun createItemHolder(parent: ViewGroup, i: Int): TreeViewHolder {
        val inflater = LayoutInflater.from(context)
        // Every row is inflated from the same layout, whatever the view type, and is not attached
        // to parent, because RecyclerView attaches it itself.
        val view = inflateWithTrace(inflater, R.layout.bitable_catalog_item_in_adapter_layout, parent, false)
        return TreeViewHolder(view)
    }

    private fun matchesKeyword(model: CatalogItemModel?, keyword: String): Boolean {
        // With no matcher set, no item matches the keyword.
        return keywordMatcher?.matches(model?.leftText, keyword) ?: false
    }
}
