/*
 * Acts as the drag listener for a RecyclerView of widget cards, allowing drags only in TOTAL
 * status with more than one card. Each move swaps the entry in both the view model and the
 * adapter, and onItemReorder then reorders the view model by the ids of its current list.
 * createSnapshot seeds the view model with the visible widgets, sorted, from the widget model.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.ChatWidgetModel
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify.drag.DragConfig
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify.drag.DragTouchCallback
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify.model.ChatWidgetModifyViewModel
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.view.WidgetView
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.view.adapter.WidgetCardAdapter
import com.ss.android.lark.log.Log

class WidgetModifyView(private val recyclerView: RecyclerView,
                       private val modelProvider: ModelProvider,
                       private val provider: StatusProvider
) : DragTouchCallback.DragListener {
    /**
     * Resolved on first use and cached, so a provider that returns null at that moment leaves it
     * null for good.
     */
    private val viewModel by lazy {
        modelProvider.getViewModel()
    }

    /**
     * Cached the same way; the cast accepts a null adapter but throws if an adapter of another
     * type is set.
     */
    private val adapterLazy = lazy {
        recyclerView.adapter as WidgetCardAdapter?
    }

    private fun getAdapter() = adapterLazy.value

    /**
     * A missing adapter counts as no widgets; itemCount 2 gives true and 1 gives false.
     */
    private fun hasMultipleWidgets(): Boolean = getAdapter()?.itemCount?.let { it > 1 } ?: false

    interface ModelProvider {
        fun getWidgetModel(): ChatWidgetModel?

        fun getViewModel(): ChatWidgetModifyViewModel?
    }

    interface StatusProvider {
        fun getStatus(): WidgetView.WidgetViewStatus
    }

    /**
     * 判断是否可以进行拖拽，需要在WidgetViewStatus为TOTAL且有多个Widget时，才可以进行拖拽
     */
    override fun isDragEnabled(viewHolder: RecyclerView.ViewHolder): Boolean =
        provider.getStatus() == WidgetView.WidgetViewStatus.TOTAL && hasMultipleWidgets()

    override fun isSwipeEnabled(viewHolder: RecyclerView.ViewHolder): Boolean {
        // 不支持侧滑删除，始终返回false
        return false
    }

    /**
     * 拖拽过程中交换ViewModel和adapter里的数据位置
     */
    override fun onItemMove(srcPosition: Int, targetPosition: Int): Boolean {
        // Both are swapped so the view model list and the adapter rows keep matching indices.
        viewModel?.swapChatWidget(srcPosition, targetPosition)
        getAdapter()?.swapItem(srcPosition, targetPosition)
        return true
    }

    /**
     * 位置有变化时，按当前Widget的顺序重排ViewModel中的Widget
     */
    override fun onItemReorder(srcPosition: Int, targetPosition: Int) {
        // Nothing to reorder without a view model, or when the item ended where it started.
        val vm = this.viewModel ?: return
        if (srcPosition == targetPosition) return
        // The id order comes from the view model's current modify list and is passed on for
        // reordering; an unset list skips the call.
        vm.modifyWidgetVOLiveData.value?.let {
            val widgetIdList = it.map { vo ->
                vo.widgetId
            }
            vm.reorderChatWidgets(widgetIdList)
        }
    }

    override fun onSelectedChanged(actionState: Int) {
        // do nothing
    }

    /**
     * 始终允许放置到目标位置
     */
    override fun canDropOver(current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = true

    /**
     * Selection highlighting is left to the adapter; nothing happens without one.
     */
    override fun setItemSelected(isSelected: Boolean, holder: RecyclerView.ViewHolder?) {
        getAdapter()?.setItemSelected(isSelected, holder)
    }

    override fun onDragFinished(position: Int) {
        // do nothing
    }

    fun getRecyclerView(): RecyclerView = recyclerView

    fun getModelProvider() = modelProvider

    /**
     * Each call builds a new callback with a default drag config and this object as its listener.
     */
    fun createItemTouchCallback(): ItemTouchHelper.Callback = DragTouchCallback(DragConfig(), this)

    /**
     * 做一份当前展示的Widget的VO数据的快照，数据为空时只打日志
     */
    fun createSnapshot() {
        val model = modelProvider.getWidgetModel()
        // Keeps the visible widgets, sorts them by order, then runs deepCopy; a null model or null
        // data at any step gives an empty list.
        val dataList = model?.chatWidgetVOLiveData?.value?.
                                                let { WidgetVO.ChatWidgetVOUtils.filterVisible(it)}
                                                ?.let { WidgetVO.ChatWidgetVOUtils.sortByOrder(it)}
                                                ?.let { WidgetVO.ChatWidgetVOUtils.deepCopy(it)} ?: emptyList()
        // An empty result, from missing data or from no visible widgets, is logged and leaves the
        // view model untouched.
        if (dataList.isEmpty()) {
            Log.e(TAG, "create snapshot failed due current data is null")
            return
        }
        viewModel?.update(dataList)

        // Scrolls back to the first card once the new data is handed over.
        recyclerView.scrollToPosition(0)
    }

    companion object {
        const val TAG: String = "WidgetModifyView"
    }
}
