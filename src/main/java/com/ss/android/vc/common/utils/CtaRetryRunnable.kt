/*
 * The second and last attempt to show a call-to-action on the top activity, run 500 ms after the
 * first failed. It shows the CTA if the activity is a valid lifecycle owner and otherwise only
 * logs; no further attempt follows.
 */
package com.ss.android.vc.common.utils

import androidx.lifecycle.LifecycleOwner
import com.bytedance.covode.number.Covode
import com.ss.android.vc.common.lifecycle.ActivityTracker
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.entity.VcMsgInfo

internal class CtaRetryRunnable(private val cta: VcMsgInfo.CTAParam) : Runnable {
    companion object {
        init {
            Covode.recordClassIndex(168517)
        }
    }

    override fun run() {
        val activity2 = ActivityTracker.getTopActivity()
        VcLogger.info("", "", "activity2: $activity2")
        if (activity2 != null) {
            if (activity2 is LifecycleOwner && ActivityChecker.isValid(activity2)) {
                CtaHelper.showCta(activity2, cta)
            } else {
                VcLogger.info("", "", "show CAT failed ")
            }
        }
    }
}
