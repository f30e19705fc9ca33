/*
 * Wraps an optional callback as a no-argument function; invoking it with a null callback does
 * nothing.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify

internal class EndCallbackAction(private val endCallback: (() -> Unit)?) : () -> Unit {

    fun invokeCallback() {
        endCallback?.invoke()
    }

    override fun invoke() {
        invokeCallback()
    }
}
