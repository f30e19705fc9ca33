/*
 * Shows the same eraser screen as LogoutAllEraserActivity from a separate activity, entered
 * through launchRetry. launchRetry sets only one extra, is_retry_mode = true. onCreate passes all
 * extras to a new EraserFragment, which fills the content root. Context creation and onStop follow
 * the same language-wrapping and pre-draw flush steps as the sibling activity.
 */
package com.ss.lark.android.passport.biz.feature.eraser

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.infra.util.IntentUtil
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.suite.lark.component.logger.trace.ComponentLogger

class LogoutAllEraserSubProgressActivity : NoMvpBaseActivity() {

    companion object {
        fun launchRetry(context: Context) {
            val intent = Intent(context, LogoutAllEraserSubProgressActivity::class.java)
            // No sign-in params or UniContext are added, so a fragment looking for those keys
            // finds them absent.
            intent.putExtra("is_retry_mode", true)
            context.startActivity(IntentUtil.wrapIntent(context, intent))
        }
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        val originContext = super.createConfigurationContext(configuration)
        // When the language hook is disabled, the listener, the log call and the wrapping are all
        // skipped, and the platform context is returned.
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return originContext
        }
        LanguageManager.getInstance().getHookListener()
            .onHook("lancet_hook_create_configuration", originContext)
        ComponentLogger.logCallSite(
            "modules/biz/passport/passport-biz/",
            "LogoutAllEraserSubProgressActivity",
            "75"
        )
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(originContext)
    }

    private fun setupFragment() {
        val fragment = EraserFragment()
        // Extras are passed across unchanged, so the fragment sees is_retry_mode. A start with no
        // extras gives the fragment null arguments.
        fragment.setArguments(getIntent().getExtras())
        val fragmentManager = getSupportFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(android.R.id.content, fragment, null as String?)
        // commitNow attaches the fragment before onCreate returns, and allowing state loss avoids
        // a throw once state has been saved.
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These two disable calls must come before super.onCreate, and the colour setters run
        // after it.
        this.disableBlackStatusBarBeforeOnCreate()
        this.disableColorNavigationBarBeforeOnCreate()
        super.onCreate(savedInstanceState)
        this.setStatusBarTextColorAuto(R.color.bg_base)
        this.setNavigationBarColor(R.color.bg_base)
        this.setupFragment()
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw callbacks while the enter transition optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any Throwable from the dispatch is dropped, so onStop always completes.
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {
            }
        }
    }

}
