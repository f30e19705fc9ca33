/*
 * View that fills everything outside a rounded rectangle covering its bounds with a solid colour,
 * so the content beneath shows through with rounded corners. The colour and radius start from the
 * body background colour and the UI style's corner radius. The setters only store values and do
 * not invalidate.
 */
package com.ss.android.vc.meeting.module.multi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import com.bytedance.covode.number.Covode
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.common.utils.ActivityChecker
import com.ss.android.vc.framework.ui.UiStyle

/**
 * 在圆角矩形之外绘制底色，形成圆角遮罩
 */
class RoundCornerMask : View{

    companion object {
        init {
            Covode.recordClassIndex(174785)
        }
    }

    private var color = ActivityChecker.getColor(R.color.bg_body)
    private var corner = UiStyle.instance.getCornerRadius()
    private val path = Path()

    constructor(context: Context?) : super(context) { init() }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { init() }

    private fun init() {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reset first so each draw builds one rounded rect from the current size instead of adding
        // to the previous path.
        path.reset()
        path.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), corner, corner,
            Path.Direction.CW)
        // DIFFERENCE keeps only the area outside the path, so drawColor paints just the four
        // corner regions.
        canvas.clipPath(path, Region.Op.DIFFERENCE)
        canvas.drawColor(color)
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setCorner(corner: Float) {
        this.corner = corner
    }
}
