package com.bytedance.ee.bear.bitable.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An icon that marks a synced item with a small dot at its lower right corner. */
class SyncIconImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x34, 0xC7, 0x24) }

    var isSyncIconVisible: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isSyncIconVisible) {
            val radius = minOf(width, height) / 6f
            canvas.drawCircle(width - radius, height - radius, radius, badgePaint)
        }
    }
}
