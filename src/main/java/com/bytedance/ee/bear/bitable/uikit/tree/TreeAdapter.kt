/*
 * Shows a tree as a flat RecyclerView list: renderItems is rebuilt from treeData.renderTree by
 * genRenderItemList after every expand toggle, search change, data change or move, and each
 * rebuild is followed by a row notification. Which nodes have their rows hidden is tracked in one
 * of two id sets, one for search mode and one for normal mode, and only the normal set is saved to
 * disk under the data's cacheKey. Full refreshes are deferred while the RecyclerView computes
 * layout or a move animation runs, then flushed when TreeItemAnimator reports the move or by a 500
 * ms retry. A drag goes through onDragStart, which may toggle the dragged node, then onDragFinish,
 * moveItem and notifyAndDoAnim, which move the subtree, toggle the node back and scroll to it.
 */
package com.bytedance.ee.bear.bitable.uikit.tree

import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.TreeItemTouchHelper
import com.bytedance.ee.bear.bitable.ListUtils
import com.bytedance.ee.bear.bitable.core.CoreConfig
import com.bytedance.ee.bear.bitable.infoarch.nativeview.common.TreeNodeCallback
import com.bytedance.ee.bear.bitable.uikit.ActionHandler
import com.bytedance.ee.bear.bitable.uikit.drag.DragIntent
import com.bytedance.ee.bear.bitable.uikit.drag.DragTreeCallback
import com.bytedance.ee.bear.diskmanager.DiskCacheManager
import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.thread.UiThreadUtils
import com.norriren.framework.thread.ThreadUtils
import kotlin.math.abs

/**
 * Subclasses still implement view creation and binding from RecyclerView.Adapter, plus
 * matchesSearch; isItemExpandable defaults to false, which keeps getDisplayLevel at the plain
 * level.
 */
abstract class TreeAdapter<T, VH : RecyclerView.ViewHolder>(
    var recyclerView: RecyclerView
) : RecyclerView.Adapter<VH>(),
    TreeNodeCallback,
    DragTreeCallback.Listener,
    TreeItemAnimator.AnimationListener {
    class TreeViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    var treeData = TreeListData<T>()
    /**
     * Every position-based method indexes into this list, so it must be replaced before each
     * notify call.
     */
    private var renderItems: List<RenderItem> = ArrayList()
    /**
     * toggleItem removes the rows below an id once it is in this set (see notifyRangeChanged);
     * loadCache replaces it wholesale and persistExpandedIds writes it back.
     */
    private var expandedIds = HashSet<String>()
    /**
     * Same role during search; emptied on every applySearchKey and never persisted.
     */
    private var searchExpandedIds = HashSet<String>()
    /**
     * Row of the last move, read by scrollPendingRunnable; it stays -1 until a move happens, so
     * the runnable does nothing before that.
     */
    var movedToPosition = -1
    private val itemAnimator = TreeItemAnimator()
    /**
     * Set when updateNowOrDelay defers a full refresh; only flushPendingUpdate clears it.
     */
    private var pendingUpdate = false
    /**
     * Makes loadCache read the stored set at most once per adapter, so later setData calls keep
     * the in-memory state.
     */
    private var cacheLoaded = false
    private var dataHandler: ActionHandler? = null
    /**
     * True from notifyItemMoved in notifyAndDoAnim until onAnimateMoveFinished; while true,
     * updateNowOrDelay defers.
     */
    private var isAnimating = false
    /**
     * Recorded in onDragStart before any toggle, so notifyAndDoAnim knows whether to toggle the
     * node back after the drop.
     */
    private var selectedItemCollapsed: Boolean = false // 移动的节点是否是折叠状态


    /**
     * LazyThreadSafetyMode.NONE means the first access must not race across threads; the handler
     * always posts to the main looper.
     */
    val mainHandler by lazy(mode = LazyThreadSafetyMode.NONE) {
        // 不做线程安全检查
        Handler(Looper.getMainLooper())
    }

    private val dragCallbackLazyLock = lazy { DragTreeCallback(recyclerView) }
    val dragCallback by dragCallbackLazyLock

    private val touchHelperLazyLock = lazy { TreeItemTouchHelper(dragCallback) }
    private val touchHelper by touchHelperLazyLock

    /**
     * Falls back to 3 when the tree data leaves maxLevel null; getItemDepth uses the same
     * fallback.
     */
    override val maxLevel: Int
        get() = treeData.maxLevel ?: 3

    protected fun getDataHandler(): ActionHandler? {
        return dataHandler
    }

    override fun getItemCount(): Int {
        return renderItems.size
    }

    fun isEmpty(): Boolean {
        return renderItems.isEmpty()
    }

    /**
     * RecyclerView rejects data notifications during layout, and isAnimating covers the move
     * started by notifyAndDoAnim.
     */
    private fun isBusy(): Boolean {
        return recyclerView.isComputingLayout || isAnimating
    }

    /**
     * Installing the animator and registering as its listener is what lets isAnimating be cleared
     * after a move.
     */
    init {
        recyclerView.itemAnimator = itemAnimator
        itemAnimator.setListener(this)
    }

    /**
     * Saves the normal-mode set only; with no cacheKey nothing is written.
     */
    fun persistExpandedIds() {
        treeData.cacheKey?.let { key ->
            DiskCacheManager
                .getStorage("bitable", false)
                .putStringSet(key, expandedIds)
        }
    }

    protected fun getRenderTree() = treeData.renderTree

    /**
     * The flag is cleared before retrying with immediately = true, so if the list is still busy
     * the flag is set again and another 500 ms retry is scheduled.
     */
    fun flushPendingUpdate() {
        if (pendingUpdate) {
            pendingUpdate = false
            updateNowOrDelay(immediately = true)
        }
    }

    private fun getRenderItem(position: Int): RenderItem? {
        return ListUtils.getOrDefault(renderItems, position, null)
    }


    /**
     * 获取渲染层级
     */
    private fun getDisplayLevel(position: Int): Int {
        // Adds one level to expandable rows whose id is not in the active set: an expandable
        // level-2 row outside the set reports 3, and a missing row reports 1.
        return getRenderItem(position)?.let {
            it.level + if (isItemExpandable(position) && !isExpanded(it.id!!)) 1 else 0
        } ?: 1
    }


    /**
     * Enabling attaches the touch helper and routes drag events here; disabling detaches both but
     * still creates the lazy helper and callback.
     */
    fun setDragEnabled(enabled: Boolean) {
        if (enabled) {
            touchHelper.attachToRecyclerView(recyclerView)
            dragCallback.setListener(this)
        } else {
            touchHelper.attachToRecyclerView(null)
            dragCallback.setListener(null)
        }
    }

    open fun isItemExpandable(position: Int): Boolean {
        return false
    }

    /**
     * Acts only when the row's id is in the active set, so the toggle takes it out and inserts the
     * rows below it.
     */
    override fun onItemClick(position: Int) {
        if (isItemCollapsed(position)) {
            toggleItem(position)
        }
    }

    /**
     * Removes every ancestor of id from the normal set, the state in which toggleItem inserts a
     * node's rows.
     */
    fun collapseParentIds(id: String) {
        getRenderTree().getParentIdList(id).forEach {
            expandedIds.remove(it)
        }
    }

    /**
     * Each call starts with an empty search set. A non-empty key marks matches via matchesSearch
     * on the data map and switches the tree into search mode, while an empty key leaves it; the
     * rebuild is notified at once, not through updateNowOrDelay.
     */
    fun applySearchKey(key: String) {
        searchExpandedIds.clear()
        if (!TextUtils.isEmpty(key)) {
            getRenderTree().search { matchesSearch(treeData.dataMap[it], key) }
            getRenderTree().toggleSearchState(true)
        } else {
            getRenderTree().toggleSearchState(false)
        }
        renderItems = getRenderTree().genRenderItemList(this)
        notifyDataSetChanged()
    }

    abstract fun matchesSearch(item: T?, key: String): Boolean


    /**
     * Returns the parent node's row, or -100 when the row, its node, the parent or the parent's
     * row is missing.
     */
    override fun getParentPosition(position: Int): Int {
        return getRenderItem(position)?.id?.let {
            getRenderTree().findTree(it)?.parent?.current?.id?.let { parentId ->
                indexOfId(parentId)
            }
        } ?: -100
    }

    // first 为下一个节点的层级，second 为当前节点的渲染层级
    override fun getLevelRange(position: Int, selectedItemLevel: Int): Pair<Int, Int> {
        // Negative positions use level 1 for both values.
        if (position < 0) {
            return 1 to 1
        }
        return getNextLevel(position, selectedItemLevel) to getDisplayLevel(position)
    }

    private fun getNextLevel(position: Int, selectedPosition: Int): Int {
        // Reads the row after position, skipping one more when that row equals the second
        // argument: position 4 with 5 reads row 6. Levels below 1 become 1, and a missing row
        // gives 1.
        return getRenderItem(position + 1 + if (position + 1 == selectedPosition) 1 else 0)?.let { it.level.coerceAtLeast(1) }
            ?: 1
    }

    /**
     * True when the row's id is in the active set (search or normal); a row without an id logs and
     * gives false.
     */
    fun isItemCollapsed(position: Int): Boolean {
        getRenderItem(position)?.id?.let {
            return isExpanded(it)
        }
        Logger.e(TAG, "isItemCollapsed id is null, return false. position:$position")
        return false
    }

    fun toggleItem(position: Int) {
        // Counted before the toggle so that its difference with the count after regeneration is
        // the number of rows to insert or remove.
        val oldCount = getRenderTree().renderItemList.size
        getRenderItem(position)?.id?.let { id ->
            toggleExpanded(id)
            renderItems = getRenderTree().genRenderItemList(this)
            val newCount = getRenderTree().renderItemList.size
            val expand = isExpanded(id)
            // With counts 10 before and 7 after, 3 rows are notified starting at index + 1. The
            // full-refresh setting, or an id with no row after the rebuild, falls back to a
            // deferred full refresh.
            indexOfId(id)?.let { index ->
                if (CoreConfig.Settings.TreeRefresh.useFullRefresh()) {
                    updateNowOrDelay()
                } else {
                    // Afterwards subclasses get onDragPositionChanged with the holder laid out at
                    // position, or null when that row has no view.
                    notifyRangeChanged(expand, index, abs(newCount - oldCount))
                    (recyclerView.layoutManager?.findViewByPosition(position)?.let { view ->
                        recyclerView.findContainingViewHolder(view)
                    }).let { onDragPositionChanged(position, it) }
                }
            } ?: updateNowOrDelay()
        }
    }

    /**
     * expand is true when the id is in the active set after the toggle; both branches start at the
     * row after the toggled node.
     */
    private fun notifyRangeChanged(expand: Boolean, index: Int, itemCount: Int) {
        if (expand) {
            notifyItemRangeRemoved(index + 1, itemCount)
        } else {
            notifyItemRangeInserted(index + 1, itemCount)
        }
    }

    /**
     * Null when position is out of range or the id has no entry in the data map.
     */
    fun getDataAt(position: Int): T? {
        return treeData.dataMap[ListUtils.getOrDefault(renderItems, position, null)?.id]
    }

    private fun loadCache(cacheKey: String?) {
        if (cacheKey != null && !cacheLoaded) {
            cacheLoaded = true
            val cached = DiskCacheManager
                .getStorage("bitable", false)
                .getStringSet(cacheKey, null)
            if (cached != null) {
                // A missing stored set keeps the current in-memory set; otherwise the stored ids
                // are copied into a new HashSet.
                expandedIds = HashSet(cached)
            }
        }
    }

    /**
     * Ancestors of lastFocusedItem leave the set before the rebuild so this render already
     * reflects them, and the refresh passes immediately = true so a busy list retries after 500 ms
     * instead of waiting for an animation callback.
     */
    open fun setData(model: TreeListData<T>, handler: ActionHandler, lastFocusedItem: String?) {
        loadCache(model.cacheKey)
        treeData = model
        this.dataHandler = handler
        lastFocusedItem?.let {
            if (!TextUtils.isEmpty(it)) {
                collapseParentIds(it)
            }
        }
        renderItems = getRenderTree().genRenderItemList(this)
        if (shouldCheckTreeParent()) {
            getRenderTree().checkTreeParent()
        }
        updateNowOrDelay(immediately = true)
        Logger.d(TAG, "setData isAniming:$isAnimating")
    }

    /**
     * 是否需要检查每个树节点的父节点
     * @return Boolean
     */
    open fun shouldCheckTreeParent() = false

    /**
     * Without immediately, a deferred refresh waits until flushPendingUpdate runs, for example
     * from onAnimateMoveFinished; forceDelay defers even when idle.
     */
    private fun updateNowOrDelay(immediately: Boolean = false, forceDelay: Boolean = false) {
        if (!isBusy() && !forceDelay) {
            notifyDataSetChanged()
        } else {
            pendingUpdate = true
            if (immediately) {
                UiThreadUtils.postDelayed({
                    flushPendingUpdate()
                }, 500)
            }
        }
    }


    fun notifyAndDoAnim(fromPosition: Int, notifyMoveToPos: Int, isNodeInside: Boolean) {
        // During layout the whole call is reposted to the UI thread and retried, because item
        // notifications are rejected while layout runs.
        if (recyclerView.isComputingLayout) {
            Logger.d(TAG, "notifyAndDoAnim do next loop.")
            ThreadUtils.runOnUIThread {
                notifyAndDoAnim(fromPosition, notifyMoveToPos, isNodeInside)
            }
            return
        }
        Logger.d(TAG, "notifyAndDoAnim selectedItemCollapsed:$selectedItemCollapsed")
        notifyItemChanged(notifyMoveToPos) // 更新移动的position
        // isAnimating is set before notifyItemMoved so refreshes wait until TreeItemAnimator
        // reports the move.
        if (isNodeInside) {
            isAnimating = true
            notifyItemMoved(fromPosition, notifyMoveToPos)
        }
        // False means onDragStart toggled the node, so it is toggled back at its new row before
        // the scroll is posted 200 ms later; otherwise only the scroll is posted.
        if (!selectedItemCollapsed) {
            ThreadUtils.runOnUIThread({
                Logger.d(TAG, "notifyAndDoAnim auto toggleTree:$notifyMoveToPos")
                toggleItem(notifyMoveToPos)
                mainHandler.postDelayed(scrollPendingRunnable, 200L)
            }, 100)
        } else {
            mainHandler.postDelayed(scrollPendingRunnable, 200L)
        }
    }


    /**
     * 移动节点并刷新列表
     */
    fun moveItem(fromPosition: Int, toOldPosition: Int, toLevel: Int, isNodeInside: Boolean) {
        // Dropping a row onto itself targets the row above; a missing source or target row ends
        // the call with no change.
        val toPosition = if (fromPosition == toOldPosition) {
            toOldPosition - 1
        } else {
            toOldPosition
        }
        val fromItem = getRenderItem(fromPosition)
        val targetItem = if (toPosition == -1) {
            RenderTree.ROOT_NODE_ID
        } else {
            getRenderItem(toPosition)?.id
        } ?: return
        val from = fromItem?.id ?: return
        // Position -1 means the root node with offset 1; otherwise the offset is toLevel minus the
        // target row's level, so toLevel 3 over a level-2 row gives 1.
        val levelOffset = (if (toPosition == -1) {
            1
        } else {
            toLevel - getItemLevel(toPosition)
        })
        getRenderTree().moveTree(from, targetItem, levelOffset)
        renderItems = getRenderTree().genRenderItemList(this)
        // 向上移动时目标位置需要加1
        val moveTo = if (toOldPosition < fromPosition) {
            toOldPosition + 1
        } else {
            toOldPosition
        }
        // Upward moves land one below toOldPosition: from 5 to 2 gives 3, while from 2 to 5 gives
        // 5.
        movedToPosition = moveTo
        Logger.d(TAG, "move notifyItemChanged fromPosition:$fromPosition notifyMoveToPos:$moveTo")
        notifyAndDoAnim(fromPosition, moveTo, isNodeInside)
        onItemSelected(from)
    }



    /**
     * Runs on mainHandler after notifyAndDoAnim posts it and reads movedToPosition at that moment,
     * so the latest move wins.
     */
    val scrollPendingRunnable: () -> Unit = {
        if (movedToPosition >= 0) {
            scrollToItem(movedToPosition, true)
        }
    }

    fun scrollToItem(position: Int, onlyScrollWhenOutScreen: Boolean) {
        val shouldScroll: Boolean = if (onlyScrollWhenOutScreen) {
            // Only LinearLayoutManager reports visibility here; any other or no layout manager
            // always scrolls.
            recyclerView.layoutManager.let { lm: RecyclerView.LayoutManager? ->
                if (lm is LinearLayoutManager) {
                    val firstVisibleItem = lm.findFirstVisibleItemPosition()
                    val lastVisibleItem = lm.findLastVisibleItemPosition()
                    (position < firstVisibleItem) || (position > lastVisibleItem)
                } else true
            }
        } else {
            true
        }

        if (shouldScroll) {
            Logger.d(TAG, "smoothScrollToPos pos:$position onlyScrollWhenOutScreen:$onlyScrollWhenOutScreen")
            recyclerView.smoothScrollToPosition(position)
        }
    }

    fun smoothScrollToId(id: String?, onlyScrollWhenOutScreen: Boolean = false) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        // Each row whose id matches is scrolled to in turn; a null or empty id does nothing.
        renderItems.forEachIndexed { index, item ->
            if (TextUtils.equals(item.id, id)) {
                scrollToItem(index, onlyScrollWhenOutScreen)
            }
        }
    }


    /**
     * inSearch is nullable, so only an explicit true selects the search set.
     */
    override fun isExpanded(id: String) =
        if (getRenderTree().inSearch == true) {
            searchExpandedIds.contains(id)
        } else {
            expandedIds.contains(id)
        }


    override fun getItemLevel(position: Int): Int {
        return getRenderItem(position)?.level ?: 0
    }

    override fun getItemDepth(position: Int): Int {
        getRenderItem(position)?.id?.let {
            // Unresolved rows or nodes report maxLevel.
            return getRenderTree().findTree(it)?.depth ?: maxLevel
        }
        return maxLevel
    }

    private fun toggleExpanded(id: String) {
        // The persist task is posted before the set changes but runs 100 ms later, so it saves the
        // updated normal set; toggles made in search mode are not saved.
        val expendedSet = if (getRenderTree().inSearch == true) {
            searchExpandedIds
        } else {
            // 只有非search模式才需要缓存
            UiThreadUtils.postDelayed({
                persistExpandedIds()
            }, 100)
            expandedIds
        }
        if (expendedSet.contains(id)) {
            expendedSet.remove(id)
        } else {
            expendedSet.add(id)
        }
    }

    fun indexOfId(id: String?): Int? {
        // Finds the row through RenderItem equality with a probe that carries only the id; a null
        // id searches for an empty id, and no match gives null.
        val i = renderItems.indexOf(RenderItem().apply {
            this.id = id ?: ""
        })
        return if (i >= 0) i else null
    }

    open fun onItemSelected(selectedId: String) = Unit


    /**
     * Reached after each move TreeItemAnimator accepts; clears isAnimating and runs any deferred
     * refresh.
     */
    override fun onAnimateMoveFinished(holder: RecyclerView.ViewHolder) {
        isAnimating = false
        flushPendingUpdate()
    }


    override fun onDragFinish(holder: RecyclerView.ViewHolder?, dragIntent: DragIntent) {
        val data = dragIntent.dropInfo
        Logger.d(TAG, "onDragFinish fromPosition:${data.fromPosition} " +
                "  toPosition:${data.toPosition}" +
                "   moveToLevel:${data.moveToLevel}")
        // Invalid drops are ignored; keepExpanded is passed on as isNodeInside.
        if (data.isValid) {
            moveItem(data.fromPosition, data.toPosition, data.moveToLevel, data.keepExpanded)
        }
    }

    override fun onDragStart(holder: RecyclerView.ViewHolder?, position: Int) {
        // Captured before toggling so notifyAndDoAnim can undo it; a node outside the active set
        // is toggled in, removing its rows for the drag.
        selectedItemCollapsed = isItemCollapsed(position)
        // 拖拽前先收起未折叠的节点
        if (!selectedItemCollapsed) {
            toggleItem(position)
        }
    }


    override fun onDrawDropLine(
        c: Canvas,
        viewHolder: RecyclerView.ViewHolder,
        dragIntent: DragIntent,
        itemHeight: Int,
        dropOverLineType: DragTreeCallback.DropOverLineType
    ) = Unit



    open fun onDragPositionChanged(
        draggingPosition: Int,
        dragViewHolder: RecyclerView.ViewHolder?
    ) = Unit


    override fun onDragStateChanged(holder: RecyclerView.ViewHolder?, position: Int) = Unit


    companion object {
        private const val TAG = "TreeAdapter"
    }
}
