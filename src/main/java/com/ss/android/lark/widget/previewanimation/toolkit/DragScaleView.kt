package com.ss.android.lark.widget.previewanimation.toolkit

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * A preview page that a downward drag moves and shrinks (down to half its size). Let go past a
 * quarter of its height and it asks to exit; short of that it springs back.
 */
class DragScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** The page's bounds and scale at the moment of the event. */
    class DragStateInfo(val bounds: Rect, val scale: Float)

    interface DragListener {
        fun onDragStart(info: DragStateInfo)
        fun onDragRestore(info: DragStateInfo)
        fun onExit(info: DragStateInfo): Boolean
    }

    private var listener: DragListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setDragListener(listener: DragListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                if (dy > touchSlop && dy > Math.abs(ev.rawX - downX)) {
                    dragging = true
                    listener?.onDragStart(state())
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) return event.actionMasked == MotionEvent.ACTION_DOWN
        val dy = (event.rawY - downY).coerceAtLeast(0f)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val scale = 1f - (dy / height.coerceAtLeast(1)).coerceAtMost(0.5f)
                translationX = event.rawX - downX
                translationY = dy
                scaleX = scale
                scaleY = scale
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                val info = state()
                if (dy > height / 4f && listener?.onExit(info) == true) return true
                translationX = 0f
                translationY = 0f
                scaleX = 1f
                scaleY = 1f
                listener?.onDragRestore(state())
            }
        }
        return true
    }

    private fun state(): DragStateInfo {
        val w = width * scaleX
        val h = height * scaleY
        val l = left + translationX + (width - w) / 2
        val t = top + translationY + (height - h) / 2
        return DragStateInfo(Rect(l.toInt(), t.toInt(), (l + w).toInt(), (t + h).toInt()), scaleX)
    }
}
