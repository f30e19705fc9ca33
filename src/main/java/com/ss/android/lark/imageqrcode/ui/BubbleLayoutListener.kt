/*
 * Places tappable bubble markers over the background image once the bubble container has been laid
 * out. On its first global layout pass it unregisters itself, empties the container, and finds
 * where the bitmap is drawn inside the container for the param's scale type. It then decodes the
 * bubble drawable once and hands each content entry to the activity's addBubbleView, which
 * positions and animates it.
 */
package com.ss.android.lark.imageqrcode.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.FrameLayout
import android.view.ViewTreeObserver

import com.bytedance.covode.number.Covode
import com.ss.android.lark.imageqrcode.QRCodeShowParam
import com.ss.android.lark.imageqrcode.utils.ImageQRCodeUtils
import com.ss.android.lark.integrator.lancet.ViewThreadHook
import com.ss.android.lark.kacrc.R

class BubbleLayoutListener(
    private val viewLayout: FrameLayout,
    private val bgBitmap: Bitmap,
    private val param: QRCodeShowParam,
    private val activity: ImageQRCodeSelectActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        init {
            Covode.recordClassIndex(107702)
        }

        @JvmStatic
        fun clearLayout(frameLayout: FrameLayout) {
            ViewThreadHook.checkThread("removeAllViews")
            frameLayout.removeAllViews()
        }
    }

    override fun onGlobalLayout() {
        // Unregistering first means later layout passes do not add the bubbles again.
        this.viewLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        clearLayout(this.viewLayout)
        val bgPixelRect = ImageQRCodeUtils.getBitmapDisplayRect(this.viewLayout, this.bgBitmap, this.param.scaleType)
        val bubbleBitmap = BitmapFactory.decodeResource(this.viewLayout.resources, R.drawable.qrcode_bubble)
        for (info in this.param.contentList) {
            this.activity.addBubbleView(this.viewLayout, info, bgPixelRect, bubbleBitmap)
        }
    }
}
