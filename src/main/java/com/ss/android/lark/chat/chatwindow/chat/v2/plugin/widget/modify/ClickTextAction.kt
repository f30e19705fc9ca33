/*
 * Title bar text action that runs the given lambda on click and ignores the clicked view.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify

import android.view.View
import com.ss.android.lark.ui.IActionTitlebar

class ClickTextAction(
        private val action: () -> Unit,
        text: String,
        actionId: Int
) : IActionTitlebar.TextAction(text, actionId, 16) {

    override fun performAction(view: View) {
        action.invoke()
    }
}
