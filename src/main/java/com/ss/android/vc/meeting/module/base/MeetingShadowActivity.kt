package com.ss.android.vc.meeting.module.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.vc.common.log.VcLogger

/** Leaves the meeting's task for the app's main task. */
object MeetingShadowActivity {
    @JvmStatic
    fun gotoMainTask(context: Context, from: Activity?) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        VcLogger.info("MeetingShadowActivity", "[gotoMainTask]", "from=$from")
        context.startActivity(intent)
    }
}
