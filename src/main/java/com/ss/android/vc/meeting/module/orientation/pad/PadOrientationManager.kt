package com.ss.android.vc.meeting.module.orientation.pad

/** The pad screen's width and the layout style the meeting screens take on it. */
object PadOrientationManager {
    @Volatile
    var screenWidthDp = 0
        private set

    @JvmStatic
    fun updateScreenWidth(widthDp: Int) {
        screenWidthDp = widthDp
    }

    @JvmStatic
    fun setUIStyle(style: PadUIStyle) = Config.setUiStyle(style)

    object Config {
        @Volatile
        var uiStyle = PadUIStyle.UNKNOWN
            private set

        @JvmStatic
        fun setUiStyle(style: PadUIStyle) {
            uiStyle = style
        }
    }
}
