/*
 * Hosts QuickReplyFragment in a blurred window and filters outgoing activity launches through the
 * clipboard guard. Launch extras reach the fragment at creation, and reach it again through
 * setInfo when a new intent arrives at an existing instance. Configuration contexts are wrapped by
 * the language manager unless its hook is disabled.
 */
package com.ss.android.lark.chat.quickreply

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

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

import kotlin.jvm.JvmStatic

class QuickReplyActivity : AppCompatActivity() {

    /**
     * There are three outcomes. With the guard off, the launch proceeds untouched. A blocked
     * external target shows a toast and is dropped. Otherwise ClipboardHook may consume the
     * launch, and super runs only if it declines.
     */
    override fun startActivityForResult(
        intent: Intent?,
        requestCode: Int,
        options: Bundle?
    ) {
        if (!com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard.isEnabled()
        ) {
            super.startActivityForResult(intent, requestCode, options)
            return
        }

        // 外发拦截
        if (!ClipboardGuard.isExternalShareAllowed() && ClipboardGuard
                .isExternalTarget(this, intent)
        ) {
            UDToast.show(
                this,
                UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp)
            )
            return
        }

        // 返回值拦截
        if (ClipboardHook.interceptStartActivity(
                com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard.isExternalTarget(
                    this,
                    intent
                ), intent, this
            )
        ) {
            return
        }
        super.startActivityForResult(intent, requestCode, options)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //window 磨砂保持一样
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            //磨砂程度
            window.setBackgroundBlurRadius(30)
        }
        window.setBackgroundDrawableResource(R.color.ud_N900_60)
        // The fragment is placed in the content container and receives the launching intent's
        // extras.
        FragmentLauncher.showFragment(this, QuickReplyFragment::class.java, android.R.id.content,intent.extras)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // If the content container holds some other fragment, the new extras are ignored.
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        if (fragment is QuickReplyFragment) {
            fragment.setInfo(intent.extras)
        }
    }

    companion object {

        // The wrapped intent is returned unchanged.
        @JvmStatic
        fun createIntent(context: Context, quickReplyData: QuickReplyData, wrappedIntent: Intent): Intent {
            return wrappedIntent
        }

        @JvmStatic
        fun isQuickReplyActivityIntent(intent: Intent): Boolean {
            val component = intent.component ?: return false
            return TextUtils.equals(component.className, "com.ss.android.lark.chat.quickreply.QuickReplyActivity")
        }
    }

    override fun onStop() {
        super.onStop()
        // A pre-draw pass is forced only when the optimizer has a context. Any throwable from that
        // dispatch is swallowed so onStop still completes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (throwable: Throwable) {
                }
            }
        }
    }
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)

        // 汉化代码
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", context)
        ComponentLogger.record("modules/biz/im/chat/", "QuickReplyActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }
}
