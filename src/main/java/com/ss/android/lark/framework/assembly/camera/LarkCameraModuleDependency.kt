package com.ss.android.lark.framework.assembly.camera

import android.app.Activity
import android.content.Intent
import com.ss.android.lark.camera_export.ILarkCameraDependency
import com.ss.android.lark.log.Log

/**
 * The camera module's link to the app (registered for ILarkCameraDependency): the media taken
 * goes back to the screen that opened the camera, as the result's "camera_result_path".
 */
class LarkCameraModuleDependency : ILarkCameraDependency {
    override fun onCreate(activity: Activity) {
        Log.i(TAG, "camera opened: ${activity.javaClass.simpleName}")
    }

    override fun onDestroy(activity: Activity) {
        Log.i(TAG, "camera closed: ${activity.javaClass.simpleName}")
    }

    override fun onTakeMedia(activity: Activity, path: String, source: String) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT_PATH, path).putExtra(EXTRA_SOURCE, source))
        activity.finish()
    }

    companion object {
        private const val TAG = "LarkCamera"
        const val EXTRA_RESULT_PATH = "camera_result_path"
        const val EXTRA_SOURCE = "camera_source"
    }
}
