package com.ss.android.lark.camera.capture

/** The kind of media the running capture makes. */
object CameraUtils {
    @Volatile
    private var mimeType = "image/jpeg"

    internal fun setMimeType(type: String) {
        mimeType = type
    }

    @JvmStatic
    fun getMimeType(): String = mimeType
}
