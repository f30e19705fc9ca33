package com.ss.android.lark.calendar.impl.features.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of colorRes, heightDp thick, under each row but the last, inset startDp and endDp from
 * the list's sides.
 */
class DividerItemDecoration(context: Context, colorRes: Int, heightDp: Float, startDp: Int, endDp: Int) :
    RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    private val height = maxOf(1, (heightDp * density).toInt())
    private val start = (startDp * density).toInt()
    private val end = (endDp * density).toInt()
    private val paint = Paint().apply { color = ContextCompat.getColor(context, colorRes) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= state.itemCount - 1) continue
            val top = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + start).toFloat(), top, (parent.width - parent.paddingRight - end).toFloat(), top + height, paint)
        }
    }
}
