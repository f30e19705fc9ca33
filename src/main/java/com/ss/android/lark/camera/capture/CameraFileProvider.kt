package com.ss.android.lark.camera.capture

import androidx.core.content.FileProvider

/** Shares the camera's output files with the camera app (its own class, so its own authority). */
class CameraFileProvider : FileProvider()
