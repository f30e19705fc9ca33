package com.ss.android.lark.contact.impl.contacts_home.guide

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ss.android.lark.utils.GuideUtils

/** Dims the window except around the anchor, so the anchor stands out; a tap closes it. */
class SpotlightGuide(private val activity: Activity, private val anchorView: View) {
    fun show() {
        val xy = IntArray(2)
        anchorView.getLocationInWindow(xy)
        val hole = RectF(xy[0].toFloat(), xy[1].toFloat(), (xy[0] + anchorView.width).toFloat(), (xy[1] + anchorView.height).toFloat())
        val overlay = SpotlightView(activity, hole)
        val popup = PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        overlay.setOnClickListener { GuideUtils.dismiss() }
        GuideUtils.show(popup) { popup.showAtLocation(anchorView.rootView, Gravity.NO_GRAVITY, 0, 0) }
    }

    private class SpotlightView(context: Context, private val hole: RectF) : View(context) {
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            path.reset()
            path.addRoundRect(hole, 16f, 16f, Path.Direction.CW)
            canvas.clipPath(path, Region.Op.DIFFERENCE)
            canvas.drawColor(Color.argb(153, 0, 0, 0))
        }
    }
}
