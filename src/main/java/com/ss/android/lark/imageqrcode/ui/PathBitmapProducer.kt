/*
 * Decodes the background bitmap from the param's path, as a producer for RxScheduledExecutor. The
 * activity runs it on the IO pool when no bitmap is held in memory, and it treats a null or
 * invalid result as a decode failure.
 */
package com.ss.android.lark.imageqrcode.ui

import android.graphics.Bitmap

import com.bytedance.covode.number.Covode
import com.ss.android.lark.imageqrcode.QRCodeShowParam
import com.ss.android.lark.imageqrcode.utils.ImageQRCodeUtils
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor

internal class PathBitmapProducer(private val param: QRCodeShowParam) : RxScheduledExecutor.Producer<Bitmap> {
    companion object {
        init {
            Covode.recordClassIndex(107700)
        }
    }

    fun decodeBitmap(): Bitmap? {
        return ImageQRCodeUtils.decodeBitmap(this.param.path)
    }

    override fun produce(): Bitmap? {
        return decodeBitmap()
    }
}
