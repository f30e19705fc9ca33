/*
 * Action listener whose onAction does nothing, so firing the action has no effect.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.ss.android.lark.search.widget.BasePicker

class PickerDismissListener : BasePicker.ActionListener {
    override fun onAction() {
    }
}
