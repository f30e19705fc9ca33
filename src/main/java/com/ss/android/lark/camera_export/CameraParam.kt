package com.ss.android.lark.camera_export

import java.io.Serializable

/** How the camera is opened: for a photo or a video ("only_video"), and with which lens. */
data class CameraParam(
    val mode: String = "photo",
    val isFrontCamera: Boolean = false
) : Serializable
