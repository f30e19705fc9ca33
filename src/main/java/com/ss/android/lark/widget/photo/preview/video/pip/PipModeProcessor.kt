package com.ss.android.lark.widget.photo.preview.video.pip

/** Whether the preview plays in picture-in-picture now. */
object PipModeProcessor {
    @Volatile
    @JvmStatic
    var isPipMode: Boolean = false
        private set

    @JvmStatic
    fun setPipMode(pip: Boolean) {
        isPipMode = pip
    }
}
