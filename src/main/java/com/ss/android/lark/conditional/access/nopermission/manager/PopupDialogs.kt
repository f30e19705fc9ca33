package com.ss.android.lark.conditional.access.nopermission.manager

import android.app.Activity
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.conditional.access.nopermission.ui.PopupWindowActivityV2
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.kacrc.R
import java.lang.ref.WeakReference

/** What the popup host shows next: the action of the policy and the live popup activity. */
object PopupDialogHolder {
    @JvmStatic
    var currentAction: InternalSecurityAction? = null

    @JvmStatic
    var activityReference: WeakReference<PopupWindowActivityV2>? = null
}

/** A policy dialog that tells of an action: its button closes it and reports the action seen. */
object ActionDialogManager {
    @JvmStatic
    fun show(activity: Activity, info: DialogInfo, action: InternalSecurityAction) {
        val dialog = UDDialogBuilder(activity).title(info.title).message(info.content)
            .cancelable(false)
            .addActionButton(R.id.ud_dialog_btn_primary, info.primaryButtonText, NormalDialogListener(NoPermissionPage(activity)))
            .build()
        DialogShowRunnable(dialog, 0, action, activity).run()
    }
}

/** The plain "not allowed" dialog of an operation the policy blocks. */
object NoPermissionDialogManager {
    @JvmStatic
    fun show(activity: Activity, texts: Pair<Int, Int>, fileBizDomain: String?, entityOperation: String?, comeFrom: String) {
        val action = InternalSecurityAction(entityOperation.orEmpty(), fileBizDomain ?: comeFrom)
        val dialog = UDDialogBuilder(activity).title(texts.first).message(texts.second)
            .cancelable(true)
            .onCancelListener(DialogCancelListener(activity))
            .addActionButton(R.id.ud_dialog_btn_primary, R.string.Lark_Conditions_GotIt, NormalDialogListener(NoPermissionPage(activity)))
            .build()
        DialogShowRunnable(dialog, 0, action, activity).run()
    }
}
