package com.ss.android.lark.imageqrcode.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.ss.android.lark.imageqrcode.QRCodeShowParam
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor
import java.io.File

/**
 * Opens the QR code chooser. In the main process the param is handed over in memory; another
 * process saves the image to a file first and sends the param (with its path) in the intent.
 */
object ImageQRCodeSelector {
    @JvmStatic
    fun select(activity: Activity, param: QRCodeShowParam) {
        val intent = Intent(activity, ImageQRCodeSelectActivity::class.java)
        if (Application.getProcessName() == activity.packageName) {
            ImageQRCodeSelectActivity.setParam(param)
            launchSelectActivity(activity, param, intent)
            return
        }
        val path = File(activity.cacheDir, "image_qrcode/" + System.currentTimeMillis() + ".jpg").path
        RxScheduledExecutor.execInIO(CompressBitmapProducer(param, path), SaveResultConsumer(path, param, intent, activity))
    }

    /** For a result when the param asks for one, else as a plain start. */
    @JvmStatic
    fun launchSelectActivity(activity: Activity, param: QRCodeShowParam, intent: Intent) {
        val requestCode = param.requestCode
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun logMsg(msg: String) {
        Log.i("ImageQRCodeSelector", msg)
    }
}
