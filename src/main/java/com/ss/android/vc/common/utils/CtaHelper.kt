/*
 * Starts a call-to-action from a message and shows it. `startCtaFromMsg` schedules a
 * `CtaDelayedRunnable` 300 ms later. That runnable, and possibly its retry, calls `showCta` with
 * the top activity once that activity is usable.
 */
package com.ss.android.vc.common.utils

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.bytedance.covode.number.Covode
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.entity.VcMsgInfo
import com.suite.lark.platform.component.cta.CtaManager

object CtaHelper {
    init {
        Covode.recordClassIndex(168515)
    }

    fun showCta(activity: Activity, param: VcMsgInfo.CTAParam) {
        VcLogger.info("", "", "showImpl")
        // The activity is cast to `LifecycleOwner`, so callers must pass one; both runnables check
        // this first. A null tenant id becomes "0" and a null user id becomes an empty string.
        CtaManager.show(
            activity,
            activity as LifecycleOwner,
            param.featureKey,
            param.scene,
            param.tenantId ?: "0",
            param.userId ?: ""
        )
    }

    fun startCtaFromMsg(msg: VcMsgInfo) {
        VcLogger.info("", "", "start, featureKey:${msg.cta?.featureKey}, scene:${msg.cta?.scene}")
        msg.cta?.let {
            // Nothing is scheduled unless the message has a CTA with both a feature key and a
            // scene.
            if (it.featureKey != null && it.scene != null) {
                MainThreadExecutor.postDelayed(CtaDelayedRunnable(it), 300)
            }
        }
    }
}
