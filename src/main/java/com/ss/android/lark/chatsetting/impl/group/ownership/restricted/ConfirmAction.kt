/*
 * Puts a confirm button in the title bar: tapping it asks the activity's view model to submit the
 * chosen scope.
 */
package com.ss.android.lark.chatsetting.impl.group.ownership.restricted

import android.view.View
import android.widget.TextView
import com.ss.android.lark.ui.IActionTitlebar

class ConfirmAction(
    private val activity: RestrictedModeScopeActivity,
    view: TextView
) : IActionTitlebar.ViewAction(view) {

    override fun performAction(view: View?) {
        activity.viewModel.onClickConfirm()
    }
}
