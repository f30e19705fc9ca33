package com.ss.android.lark.threaddetail

/** The thread detail list's item models; their listener hears which message's model changed. */
class ThreadDetailUIModel(val listener: UIModelChangeListener) {
    interface UIModelChangeListener {
        fun onUIItemModelChange(messageId: String)
    }
}
