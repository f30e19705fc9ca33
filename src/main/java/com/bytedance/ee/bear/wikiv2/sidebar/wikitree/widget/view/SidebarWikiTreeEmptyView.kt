/*
 * Shows an error layout, an empty layout with an optional add-child button, or hides itself,
 * according to a SidebarEmptyState, and tells the caller through a callback whether it is visible.
 * Its measured width follows the tree control view that WikiTreeScrollHelper finds, minus 24 dp.
 * updateState looks up both child layouts again on each call, replacing whatever the setters
 * stored.
 */
package com.bytedance.ee.bear.wikiv2.sidebar.wikitree.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bytedance.ee.bear.wikiv2.wikitreev2.scroll.WikiTreeScrollHelper
import com.bytedance.ee.util.ui.UiUtils
import com.ss.android.lark.kacrc.R

class SidebarWikiTreeEmptyView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private var emptyView: LinearLayout? = null
    private var errorView: LinearLayout? = null
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // When no control view is found, the default measurement from super is kept.
        val wikiTreeCtrlView = WikiTreeScrollHelper.findWikiTreeCtrlView(this)
        if (wikiTreeCtrlView != null) {
            val measuredWidth = wikiTreeCtrlView.measuredWidth
            // A zero width means the control view has not been measured yet. If dpToPx(24) gives
            // 48, a 360 px control yields 312 px; height stays as measured.
            if (measuredWidth > 0) {
                setMeasuredDimension(measuredWidth - UiUtils.dpToPx(24), measuredHeight)
            }
        }
    }

    fun getEmptyView(): LinearLayout? {
        return emptyView
    }

    fun setEmptyView(linearLayout: LinearLayout?) {
        emptyView = linearLayout
    }

    fun getErrorView(): LinearLayout? {
        return errorView
    }

    fun setErrorView(linearLayout: LinearLayout?) {
        errorView = linearLayout
    }

    /**
     * 展示空状态视图
     * @param state 空状态
     * @param canEdit 是否展示添加子节点按钮
     * @param listener 空状态视图是否展示的回调
     * @param addListener 添加子节点按钮的点击回调
     */
    fun updateState(state: SidebarEmptyState, canEdit: Boolean, listener: (refresh: Boolean) -> Unit, addListener: () -> Unit) {
        // If these ids are missing from the view tree, both fields become null and the safe calls
        // below change nothing.
        emptyView = findViewById(R.id.sidebar_tree_empty_view)
        errorView = findViewById(R.id.sidebar_tree_error_view)

        when (state) {
            SidebarEmptyState.ERROR -> {
                visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                errorView?.visibility = View.VISIBLE
                listener.invoke(true)
            }
            SidebarEmptyState.EMPTY -> {
                visibility = View.VISIBLE
                emptyView?.visibility = View.VISIBLE

                // 添加子节点按钮展示
                emptyView?.findViewById<Button>(R.id.empty_view_add_node)?.visibility = if (canEdit) View.VISIBLE else View.GONE
                // 设置点击回调
                emptyView?.findViewById<Button>(R.id.empty_view_add_node)?.setOnClickListener {
                    addListener()
                }
                
                // The error layout is hidden so that only the empty layout shows.
                errorView?.visibility = View.GONE
                listener.invoke(true)
            }
            SidebarEmptyState.OK -> {
                // Only the container is hidden; the child visibilities stay as they were until the
                // next ERROR or EMPTY call sets them.
                visibility = View.GONE
                listener.invoke(false)
            }
            else -> {
            }
        }
    }
}
