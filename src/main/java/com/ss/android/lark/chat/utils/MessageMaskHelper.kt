package com.ss.android.lark.chat.utils

/** Whether selected messages show their mask; a page that draws its own selection hides them all. */
class MessageMaskHelper private constructor() {
    @Volatile
    private var maskHidden = false

    fun isMaskHidden(): Boolean = maskHidden

    fun setMaskHidden(hidden: Boolean) {
        maskHidden = hidden
    }

    companion object {
        private val INSTANCE = MessageMaskHelper()

        @JvmStatic
        fun getInstance(): MessageMaskHelper = INSTANCE
    }
}
