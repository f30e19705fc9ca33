package com.ss.android.lark.camera.capture

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.camera_export.CameraParam
import com.ss.android.lark.kacrc.R
import java.io.File

/**
 * Builds the system camera's capture intents: the photo or video is written to a new file in the
 * app's cache, shared with the camera app through the app's file provider.
 */
class CameraManager2(private val activity: Activity, private val param: CameraParam) {
    private var output: File? = null

    private fun captureIntent(action: String, suffix: String, mime: String, front: Boolean): Intent {
        val dir = File(activity.cacheDir, "camera").apply { mkdirs() }
        val file = File(dir, "capture_${System.currentTimeMillis()}$suffix")
        output = file
        CameraUtils.setMimeType(mime)
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".camera.fileprovider", file)
        return Intent(action)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .putExtra("android.intent.extras.CAMERA_FACING", if (front) 1 else 0)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    fun getTakePhotoIntent(front: Boolean) = captureIntent(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", "image/jpeg", front)

    fun getRecordVideoIntent(front: Boolean) = captureIntent(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", "video/mp4", front)

    fun getOutputPath(): String = output?.absolutePath.orEmpty()

    /** No camera app could be opened. */
    fun onStartFailed() {
        UDToast.show(activity, R.string.app_b_camera_unavailable)
    }
}
