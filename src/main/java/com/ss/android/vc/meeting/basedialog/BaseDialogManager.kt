package com.ss.android.vc.meeting.basedialog

/**
 * The meeting dialogs' orientation: the screen that hosts them reports each change, and a dialog
 * lays itself out for landscape when isLandscape is true.
 */
class BaseDialogManager private constructor() {
    @Volatile
    var isLandscape = false
        private set

    fun setLandscape(landscape: Boolean) {
        isLandscape = landscape
    }

    fun onOrientationChanged(landscape: Boolean) = setLandscape(landscape)

    companion object {
        private val INSTANCE = BaseDialogManager()

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun getCurrent(): BaseDialogManager? = INSTANCE
    }
}
