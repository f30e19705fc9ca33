/*
 * Activity subclass that passes configuration contexts through the language manager's context
 * wrapper unless the language hook is disabled. On stop, it dispatches a pre-draw pass to the
 * window's decor view whenever the transition crash optimizer holds a context.
 */
package com.ss.android.vc.meeting.module.multi

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger as LocationLogger

class MeetingNetDisconnectActivityAffinity :
    MeetingNetDisconnectActivity() {

    companion object {
        init {
            // Runs once, when the companion object is first initialized.
            Covode.recordClassIndex(174775)
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context? {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the hook is disabled, the context from super is returned untouched. Otherwise the
        // hook monitor is notified and a log is written before the context is wrapped.
        return if (LanguageServiceImpl.isLanguageHookDisabled())
            context
        else {
            LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", context)
            LocationLogger.log("modules/biz/vc/lib-vc/", "MeetingNetDisconnectActivityAffinity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getContextWrapper().wrap(context)
        }
    }

    override fun onStop() {
        super.onStop()
        // 停止时手动触发一次 onPreDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any Throwable from the dispatch is caught and ignored, so onStop always
                    // finishes.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
