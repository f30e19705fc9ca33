package com.ss.android.lark.imageqrcode.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.view.View
import com.ss.android.lark.imageqrcode.QRCodeShowParam

object ImageQRCodeUtils {
    @JvmStatic
    fun decodeBitmap(path: String?): Bitmap? = path?.let { BitmapFactory.decodeFile(it) }

    @JvmStatic
    fun isActivityDestroyed(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed

    @JvmStatic
    fun isInvalidBitmap(bitmap: Bitmap): Boolean = bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0

    /**
     * Where the bitmap shows in the view, in the view's pixels: scaled to fit and centred, or
     * scaled to fill and centred (then the rect reaches past the view).
     */
    @JvmStatic
    fun getBitmapDisplayRect(view: View, bitmap: Bitmap, scaleType: QRCodeShowParam.ScaleType): RectF {
        val viewW = view.width.toFloat()
        val viewH = view.height.toFloat()
        val scaleW = viewW / bitmap.width
        val scaleH = viewH / bitmap.height
        val scale = if (scaleType == QRCodeShowParam.ScaleType.FIT_CENTER) minOf(scaleW, scaleH) else maxOf(scaleW, scaleH)
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        val left = (viewW - w) / 2
        val top = (viewH - h) / 2
        return RectF(left, top, left + w, top + h)
    }
}
