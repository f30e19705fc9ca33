package com.ss.android.lark.widget.table.newrefactor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ss.android.lark.widget.light.listener.ImageClickInfo
import com.ss.android.lark.widget.light.listener.OnImageClickListener
import com.ss.android.lark.widget.light.listener.OnMediaClickListener
import com.ss.android.lark.widget.light.listener.OnPhoneClickListener
import com.ss.android.lark.widget.light.listener.OnUrlClickListener
import com.ss.android.lark.widget.light.listener.OnUserClickListener
import com.ss.android.lark.widget.span.UrlInfo
import com.ss.android.lark.widget.table.entity.TableInfo

/**
 * Shows a rich-text table as rows of cells. The rows go into the view's ScrollView child when it
 * has one (so a long table scrolls), else into the view itself. A link cell goes to the url
 * listener, an image cell to the image listener.
 */
class TableViewLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    class TableClickListeners(
        val phoneClickListener: OnPhoneClickListener?,
        val urlClickListener: OnUrlClickListener?,
        val userClickListener: OnUserClickListener?,
        val imageClickListener: OnImageClickListener?,
        val mediaClickListener: OnMediaClickListener?
    )

    init {
        orientation = VERTICAL
    }

    /** Fills the table; a tap or long press on the table outside a cell goes to the given listeners. */
    fun bindData(
        tableInfo: TableInfo,
        onTableClick: OnClickListener?,
        onTableLongClick: OnLongClickListener?,
        listeners: TableClickListeners
    ) {
        setOnClickListener(onTableClick)
        setOnLongClickListener(onTableLongClick)
        val scrollView = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ScrollView } as ScrollView?
        val grid = LinearLayout(context).apply { orientation = VERTICAL }
        for (cells in tableInfo.rows.take(tableInfo.rowSpan)) {
            val row = LinearLayout(context).apply { orientation = HORIZONTAL }
            for (cell in cells.take(tableInfo.columnSpan)) {
                row.addView(cellView(cell, listeners))
            }
            grid.addView(row)
        }
        if (scrollView != null) {
            scrollView.removeAllViews()
            scrollView.addView(grid)
        } else {
            removeAllViews()
            addView(grid)
        }
    }

    private fun cellView(cell: TableInfo.TableCell, listeners: TableClickListeners): View {
        val view = TextView(context)
        view.text = cell.text
        view.setPadding(CELL_PADDING, CELL_PADDING, CELL_PADDING, CELL_PADDING)
        view.layoutParams = LayoutParams(CELL_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT)
        val href = cell.href
        if (href != null) {
            val urlInfo = UrlInfo(href)
            view.setOnClickListener { listeners.urlClickListener?.onUrlClick(it, urlInfo) }
            view.setOnLongClickListener { listeners.urlClickListener?.onUrlLongClick(it, urlInfo) == true }
        } else if (cell.imageKey != null || cell.imageToken != null) {
            view.setOnClickListener {
                val xy = IntArray(2)
                it.getLocationOnScreen(xy)
                val info = ImageClickInfo(cell.imageKey, cell.imageToken, null, it.width, it.height, xy[0], xy[1])
                listeners.imageClickListener?.onImageClick(it, info)
            }
        }
        return view
    }

    companion object {
        private const val CELL_WIDTH = 240
        private const val CELL_PADDING = 12
    }
}
