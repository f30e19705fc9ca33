package com.bytedance.ee.bear.debug.lynxtools

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Asks whether to pin the Lynx templates to a version: pin it, or clear the pin. */
class LynxConfirmDialog(private val activity: Activity) {
    fun show(version: String, onConfirm: () -> Unit, onClear: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage("Lynx version: $version")
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton("Clear") { _, _ -> onClear() }
            .show()
    }
}
