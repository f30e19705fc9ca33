package com.ss.android.lark.threadpreview.base.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A footer line under a preview's last row that says more messages are in the chat. */
class MoreMessagesDecoration : RecyclerView.ItemDecoration() {
    private var text: String = ""

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF8F959E.toInt()
        textAlign = Paint.Align.CENTER
    }

    fun setText(text: String) {
        this.text = text
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val count = parent.adapter?.itemCount ?: return false
        return count > 0 && parent.getChildAdapterPosition(view) == count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent)) {
            paint.textSize = 14 * view.resources.displayMetrics.scaledDensity
            outRect.bottom = (paint.textSize * 3).toInt()
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) {
                c.drawText(text, parent.width / 2f, child.bottom + paint.textSize * 2, paint)
            }
        }
    }
}
