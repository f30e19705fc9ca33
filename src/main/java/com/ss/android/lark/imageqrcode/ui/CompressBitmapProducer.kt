/*
 * Writes the param's in-memory bitmap to the given path as a JPEG at quality 75, as a producer for
 * RxScheduledExecutor. produce just delegates to compressBitmap, and SaveResultConsumer treats the
 * Boolean result as save success.
 */
package com.ss.android.lark.imageqrcode.ui

import android.graphics.Bitmap

import com.bytedance.covode.number.Covode
import com.ss.android.lark.imageqrcode.QRCodeShowParam
import com.ss.android.lark.utils.BitmapFileUtils
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor

internal class CompressBitmapProducer(
    private val param: QRCodeShowParam,
    private val path: String
) : RxScheduledExecutor.Producer<Boolean> {

    companion object {
        init {
            Covode.recordClassIndex(107709)
        }
    }

    fun compressBitmap(): Boolean? {
        return BitmapFileUtils.saveBitmap(this.param.bitmap, this.path, Bitmap.CompressFormat.JPEG, 75)
    }

    override fun produce(): Boolean? {
        return compressBitmap()
    }
}
