package com.ss.android.vc.meeting.module.multi

import android.app.Dialog
import com.ss.android.vc.meeting.module.base.FoldingService

/** MultiMeetingDialogHelper under the names the passport pages call it by. */
object FoldingDialogHelper {
    @JvmStatic fun show(dialog: Dialog, service: FoldingService) = MultiMeetingDialogHelper.onDialogShow(dialog, service)
    @JvmStatic fun onDialogShown(dialog: Dialog, service: FoldingService) = show(dialog, service)
    @JvmStatic fun attachFoldingSupport(dialog: Dialog, service: FoldingService) = show(dialog, service)
    @JvmStatic fun dismiss(dialog: Dialog) = MultiMeetingDialogHelper.onDialogDismiss(dialog)
    @JvmStatic fun onDialogDismissed(dialog: Dialog) = dismiss(dialog)
}
