/*
 * Runs a short time after a message arrives and shows its call-to-action on the activity on top.
 * If that activity is not a lifecycle owner or fails the validity check, one retry is scheduled
 * 500 ms later; if no activity is on top, nothing happens.
 */
package com.ss.android.vc.common.utils

import androidx.lifecycle.LifecycleOwner
import com.bytedance.covode.number.Covode
import com.ss.android.vc.common.lifecycle.ActivityTracker
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.entity.VcMsgInfo

internal class CtaDelayedRunnable(private val cta: VcMsgInfo.CTAParam) : Runnable {
    companion object {
        init {
            Covode.recordClassIndex(168516)
        }
    }

    override fun run() {
        val activity = ActivityTracker.getTopActivity()
        VcLogger.info("", "", "activity: $activity")
        if (activity != null) {
            if (activity is LifecycleOwner && ActivityChecker.isValid(activity)) {
                CtaHelper.showCta(activity, cta)
            } else {
                // Only one retry is queued: `CtaRetryRunnable` logs and gives up instead of
                // rescheduling.
                MainThreadExecutor.postDelayed(CtaRetryRunnable(cta), 500)
            }
        }
    }
}
