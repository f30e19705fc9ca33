package com.ss.android.lark.picker.config

/** Hears the picker's confirm button. */
fun interface OnPickerConfirmListener {
    fun onConfirmed()
}

/** Hears the picker closed without confirming. */
fun interface OnPickerFinishListener {
    fun onFinished()
}

/** The picker's title bar: its title, its confirm button's text, and who hears them. */
class NavigationConfig {
    internal var titleText: String = ""
    internal var confirmButtonText: String = ""
    internal var finishListener: OnPickerFinishListener? = null
    internal var confirmListener: OnPickerConfirmListener? = null

    fun setTitle(title: String) {
        titleText = title
    }

    fun setConfirmButtonText(text: String) {
        confirmButtonText = text
    }

    fun setOnFinishListener(listener: OnPickerFinishListener) {
        finishListener = listener
    }

    fun setOnConfirmListener(listener: OnPickerConfirmListener) {
        confirmListener = listener
    }
}
