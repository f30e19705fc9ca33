/*
 * Watches every activity start app-wide for a NoPermissionActivity host and may tear the host down
 * and relaunch it. It reads the host's inSwitchProgress flag, and it acts only while the host
 * keeps it registered with AppLifecycle.
 */
package com.ss.android.lark.conditional.access.nopermission.ui

import android.app.Activity
import com.ss.android.lark.appcontext.applifecycle.AppLifecycleListener
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

// Relaunches the no-permission page when a coverable, non-passport activity is started.
class ActivityStartObserver(private val host: NoPermissionActivity) : AppLifecycleListener() {

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        // An intent without this extra counts as coverable; startUi sets it to false, so the
        // no-permission page starting never triggers a relaunch.
        val cover = activity.intent.getBooleanExtra("can_be_covered", true)
        val isPassportActivity = host.dependency.getPassportDependency().isPassportActivity(activity)
        ScsLogger.info(
            "SecurityPolicy_NoPermissionActivity",
            "onActivityStarted, activity: $activity, cover: $cover, isPassportActivity: $isPassportActivity"
        )
        // During a user switch, starts are ignored so the switch flow's own screens stay visible.
        if (host.inSwitchProgress ) {
            return
        }
        if (cover && !isPassportActivity) {
            host.killSelfAndRelaunch()
        }
    }
}
