package com.suite.lark.platform.component.cta

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.ss.android.lark.kacrc.R

/**
 * Call to action: tells the user that a feature (featureKey) is not in the tenant's plan for this
 * scene, and that an administrator can add it. Shown only while the owner is at least started.
 */
object CtaManager {
    @JvmStatic
    fun show(activity: Activity, owner: LifecycleOwner, featureKey: String?, scene: String?, tenantId: String, userId: String) {
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        UDDialogBuilder(activity)
            .title(R.string.app_b_cta_title)
            .message(activity.getString(R.string.app_b_cta_message, featureKey.orEmpty()))
            .addActionButton(R.id.ud_dialog_btn_primary, R.string.app_b_ok, null)
            .show()
    }
}
