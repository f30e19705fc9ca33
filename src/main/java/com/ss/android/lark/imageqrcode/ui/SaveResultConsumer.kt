/*
 * Handles the result of saving the param's bitmap to a file. On success it relaunches the select
 * flow so the image is read from that file. The param's path is set before the param is put into
 * the intent as a Serializable, so the activity's PathBitmapProducer can decode from it.
 */
package com.ss.android.lark.imageqrcode.ui

import android.app.Activity
import android.content.Intent

import com.bytedance.covode.number.Covode
import com.ss.android.lark.imageqrcode.QRCodeShowParam
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor

import java.io.Serializable

internal class SaveResultConsumer(
    private val path: String,
    private val param: QRCodeShowParam,
    private val intent: Intent,
    private val activity: Activity
) : RxScheduledExecutor.Consumer<Boolean> {

    companion object {
        init {
            Covode.recordClassIndex(107710)
        }
    }

    fun onSaved(isSuccess: Boolean) {
        ImageQRCodeSelector.logMsg("non main process, save bitmap, path:" + this.path + ", result:" + isSuccess)
        // When the save fails, nothing is launched and only the log line records it.
        if (isSuccess) {
            this.param.path = this.path
            this.intent.putExtra("INPUT_PARAM_KEY_SHOW_PARAM", this.param as Serializable)
            ImageQRCodeSelector.launchSelectActivity(this.activity, this.param, this.intent)
        }
    }

    override fun consume(isSuccess: Boolean) {
        onSaved(isSuccess)
    }
}
