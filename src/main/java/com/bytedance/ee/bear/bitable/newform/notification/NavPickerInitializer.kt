/*
 * Receives the NavPickerConfig but changes nothing in it and only writes a debug log line under
 * the ContactChooseFragment tag.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.bytedance.ee.log.Logger
import com.ss.android.lark.picker.config.NavPickerConfig

object NavPickerInitializer : (NavPickerConfig) -> Unit {
    override fun invoke(config: NavPickerConfig) {
        Logger.d("ContactChooseFragment", "init navPicker")
    }
}
