/*
 * Function object that writes each alpha value it receives onto the target view.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify

import android.view.View

internal class AlphaSetter(private val target: View) : (Float) -> Unit {
    override fun invoke(alpha: Float) {
        target.alpha = alpha
    }
}
