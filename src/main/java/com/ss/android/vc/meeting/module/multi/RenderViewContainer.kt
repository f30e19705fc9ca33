/*
 * FrameLayout that reports each size change to a single optional listener and can draw a one-pixel
 * line along its top and bottom edges. The paint is created lazily on the first line draw and then
 * reused. The colour and the on flag are plain fields read at draw time, so their setters take
 * effect on the next draw without requesting one.
 */
package com.ss.android.vc.meeting.module.multi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.covode.number.Covode

class RenderViewContainer : FrameLayout {

    companion object {
        init {
            Covode.recordClassIndex(174783)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var paint: Paint? = null

    private var lineColor: Int = 0

    private fun ensurePaint() {
        if (paint == null) {
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
        }
    }

    private var sizeChangedListener: SizeChangedListener? = null

    private var drawLine: Boolean = false

    fun setSizeChangedListener(sizeChangedListener: SizeChangedListener?) {
        this.sizeChangedListener = sizeChangedListener
    }

    fun setLineColor(color: Int) {
        lineColor = color
    }

    fun setDrawLine(draw: Boolean) {
        drawLine = draw
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // 在顶部和底部各画一条 1px 的线
        if (drawLine && lineColor != 0) {
            ensurePaint()
            val paint = this.paint?: return
            paint.color = lineColor
            canvas.drawRect(0f, 0f, width.toFloat(), 1f, paint)
            // For a height of 100, this fills the band from y 99 to 100, which is the last pixel
            // row.
            canvas.drawRect(0f, (height - 1).toFloat(), width.toFloat(), height.toFloat(), paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Forwarded after super with the same four values. Nothing happens when no listener is
        // set.
        sizeChangedListener?.onSizeChanged2(w, h, oldw, oldh)
    }

    interface SizeChangedListener {
        companion object {
            init {
                Covode.recordClassIndex(174784)
            }
        }

        fun onSizeChanged2(w: Int, h: Int, oldw: Int, oldh: Int)
    }
}
