/*
 * Base activity that supplies the current user session to its host contract and adjusts two
 * framework paths. On stop, it forces a pre-draw pass on the window's view tree when the
 * enter-transition optimizer has a context. When a configuration context is created, it passes the
 * context through the language manager's locale provider unless the language hook is turned off.
 */
package com.bytedance.ee.bear.facade.common

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.log.Log
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.entity.UserSession
import com.suite.lark.component.logger.trace.ComponentLogger

abstract class AbsUserContainerActivity : BaseActivity(), ActivityHost {

    /**
     * The session is looked up through SessionHelper for this activity on every call, not cached
     * here.
     */
    override fun provideUserSession(): UserSession {
        return SessionHelper.getUserSession(this)
    }

    override fun onStop() {
        super.onStop()
        // The pre-draw dispatch runs only when the optimizer has been given a context and the
        // device is on API 21 or higher.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Flush pending pre-draw listeners; any failure here is ignored
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }
    /**
     * The super call always runs first, so the disabled-hook path returns the framework's context
     * unchanged.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return context
        }
        // The call is recorded with the hook monitor and logged before the locale is attached, so
        // each hooked call leaves a trace even if attaching the locale changes the context.
        LanguageManager.getInstance().getHookMonitor().record("lancet_hook_create_configuration", context)
        ComponentLogger.logCallSite("modules/biz/ccm/business/framework/biz-services/", "AbsUserContainerActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        // The returned context carries the locale from the language manager's provider on top of
        // the override configuration.
        return LanguageManager.getInstance().getLocaleProvider().attachLocale(context)
    }
}
