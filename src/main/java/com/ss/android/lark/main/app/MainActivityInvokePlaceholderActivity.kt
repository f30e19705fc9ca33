/*
 * Defines a short-lived activity that finishes itself as soon as it starts, so it is only visible
 * briefly. It also wraps configuration contexts with the app language context unless the language
 * hook is skipped. It filters activity launches through the clipboard guard: blocked external
 * targets show a toast, and the clipboard hook may consume the launch before it reaches the
 * system.
 */
package com.ss.android.lark.main.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.emm.impl.ClipboardHook
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl

class MainActivityInvokePlaceholderActivity : AppCompatActivity() {
    override fun onStart() {
        super.onStart()
        finish()
    }

    override fun onStop() {
        super.onStop()
        // With no optimizer context the stop path ends after the superclass call; otherwise a
        // pre-draw pass is dispatched and any error it throws is swallowed.
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignore: Throwable) {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Applies the app language to configuration contexts
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.shouldSkipLanguageHook()) {
            return context
        }
        // The raw context is recorded under a fixed tag before it is wrapped.
        LanguageManager.getInstance().getContextRecorder().record("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    // Blocks launching external apps while clipboard protection is on
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (!ClipboardGuard.isProtectionEnabled()) {
            super.startActivityForResult(intent, requestCode, options)
            return
        }
        // External targets are blocked here only when external apps are disallowed; apart from the
        // toast the launch is dropped, so the request code never gets a result.
        if (!ClipboardGuard.isExternalAppAllowed() && ClipboardGuard.isExternalTarget(this, intent)) {
            UDToast.show(this, UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp))
            return
        }
        if (ClipboardHook.interceptStartActivity(ClipboardGuard.isExternalTarget(this, intent), intent, this)) {
            return
        }
        super.startActivityForResult(intent, requestCode, options)
    }
}
