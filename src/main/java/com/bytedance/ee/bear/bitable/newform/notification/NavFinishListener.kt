/*
 * On finish, closes the fragment's dialog if there is one and tells its callback, if set, without
 * passing a selection.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.ss.android.lark.picker.config.OnPickerFinishListener

class NavFinishListener(private val fragment: ContactChooseFragment) : OnPickerFinishListener {

    override fun onFinished() {
        fragment.dialog?.dismiss()
        fragment.callback?.onFinished()
    }
}
