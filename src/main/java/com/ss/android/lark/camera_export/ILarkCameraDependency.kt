package com.ss.android.lark.camera_export

import android.app.Activity

/** What the camera screens hand back to the app: their life, and the media taken. */
interface ILarkCameraDependency {
    fun onCreate(activity: Activity)
    fun onDestroy(activity: Activity)
    /** A photo or video was taken and saved at path; source names the camera used. */
    fun onTakeMedia(activity: Activity, path: String, source: String)
}
