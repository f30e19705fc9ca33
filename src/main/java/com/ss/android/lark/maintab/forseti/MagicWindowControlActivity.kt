/*
 * Closes itself right after it starts, and on stop forces one pre-draw pass on its window when
 * EnterTransitionCrashOptimizer returns a context. It routes activity launches through
 * paste-protection checks before passing them on, and wraps configuration contexts with the
 * language manager's wrapper.
 */
package com.ss.android.lark.maintab.forseti

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger
import com.suite.lark.emm.impl.ClipboardHook
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard

import me.ele.lancet.base.annotations.Skip

class MagicWindowControlActivity : AppCompatActivity() {
    companion object {
        init {
            // Runs once, when the companion object is first initialized.
            Covode.recordClassIndex(121932)
        }
    }

    override fun onStart() {
        super.onStart()
        // Finishing here ends the activity as soon as it starts, so onStop follows shortly after.
        finish()
    }

    override fun onStop() {
        super.onStop()
        // The pre-draw dispatch happens only when getContext returns non-null and the SDK is
        // LOLLIPOP or newer. Any Throwable from the dispatch is swallowed, so onStop still
        // completes.
        EnterTransitionCrashOptimizer.getContext()?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    @Skip(
        "com.norriren.component.safemode.v2.crash.ui.SafeModeFinalActivity",
        "com.norriren.component.safemode.v2.crash.ui.SafeModeNormalActivity"
    )
    override fun startActivityForResult(
        intent: Intent?,
        requestCode: Int,
        options: Bundle?
    ) {
        // When paste protection is off, the launch goes straight through with no further checks.
        if (!ClipboardGuard.isPasteProtectionEnabled()) {
            super.startActivityForResult(intent, requestCode, options)
            return
        }

        // If pasting to external apps is not allowed and the intent targets an external app, a
        // toast is shown and the launch is dropped, so no result ever comes back for requestCode.
        if (!ClipboardGuard.isPasteToExternalAllowed()) {
            if (ClipboardGuard.isExternalAppIntent(this, intent)) {
                UDToast.show(
                    this,
                    UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp)
                )
                return
            }
        }

        // Let the clipboard hook decide whether this launch is intercepted
        val action = ClipboardGuard.isExternalAppIntent(this, intent)
        // If interceptStart returns true, the launch is dropped. Otherwise it proceeds normally.
        if (ClipboardHook.interceptStart(action, intent, this)) {
            return
        }

        super.startActivityForResult(intent, requestCode, options)
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val ctx = super.createConfigurationContext(overrideConfiguration)
        // With the language hook disabled, the plain configured context is returned without being
        // reported or wrapped.
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return ctx
        }

        LanguageManager.getInstance().getMonitor()
            .report("lancet_hook_create_configuration", ctx)
        ComponentLogger.logLocation(
            "modules/biz/core/main-tab/",
            "MagicWindowControlActivity",
            "75"
        )
        Log.i("LanguageHooker", "hook createConfigurationContext")
        // The context returned is the wrapped one, not ctx itself.
        return LanguageManager.getInstance().getContextWrapper().wrap(ctx)
    }
}
