package com.ss.android.vc.meeting.module.meetingdialog.labs

import android.content.Intent
import com.ss.android.vc.common.log.VcLogger

/**
 * Hands a page's activity results to the labs dialog (virtual backgrounds, which picks its images
 * from the gallery). The labs dialog is not in this build, so no pick is ever pending and a result
 * is only logged.
 */
object LabsDialogHelper {
    @JvmStatic
    fun onActivityResult(requestCode: Int, data: Intent?) {
        VcLogger.info("LabsDialogHelper", "[onActivityResult]", "no labs pick pending for $requestCode")
    }
}
