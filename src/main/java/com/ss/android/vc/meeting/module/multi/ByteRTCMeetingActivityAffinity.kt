/*
 * Extends the meeting activity in three ways. Configuration contexts are wrapped by the language
 * manager's context wrapper unless the language hook is disabled. The activity's task id is
 * published to VideoChatConfig between onCreate_ and onDestroy_, and -1 is stored when it is torn
 * down. onStop forces a pre-draw dispatch when the enter-transition optimizer holds a context.
 */
package com.ss.android.vc.meeting.module.multi

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.vc.VideoChatConfig
import com.suite.lark.component.logger.trace.ComponentLogger

open class ByteRTCMeetingActivityAffinity : ByteRTCMeetingActivity() {

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context? {
        val context = super.createConfigurationContext(overrideConfiguration)
        // With the hook disabled, the plain context from super is returned, and the monitor call,
        // tracing and logging are skipped.
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", context)
        ComponentLogger.trace("modules/biz/vc/lib-vc/", "ByteRTCMeetingActivityAffinity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    override fun onCreate_(savedInstanceState: Bundle?) {
        // Set before super so that code run during the parent's creation already sees this task
        // id.
        VideoChatConfig.setMeetingTaskId(taskId)
        super.onCreate_(savedInstanceState)
    }

    override fun onDestroy_() {
        VideoChatConfig.setMeetingTaskId(-1)
        super.onDestroy_()
    }

    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any throwable here is swallowed, so onStop always completes after super.onStop.
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    //ignored
                }
            }
        }
    }
}
