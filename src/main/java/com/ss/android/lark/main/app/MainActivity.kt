package com.ss.android.lark.main.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.maintab.MainTabServiceImpl
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.emm.impl.ClipboardHook
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard

import java.lang.ref.WeakReference

/**
 * The main window, the app's launcher: it hosts the tabs, opens the app grid, and registers the
 * split-screen rules that show what it opens beside it on a wide screen.
 */
open class MainActivity : AppCompatActivity() {
    lateinit var splitScreenHelper: SplitScreenHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout factory must be set before AppCompat sets its own in super.onCreate.
        LayoutFactoryWrapper.install(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        CurrentActivityHolder.activityRef = WeakReference(this)
        splitScreenHelper = SplitScreenHelper(this)
        splitScreenHelper.updateSplitRules()
        MainTabServiceImpl.getAllTabs(object : IGetDataCallback<List<TabAppInfo>> {
            override fun onSuccess(data: List<TabAppInfo>) {
                showTabs(data)
            }

            override fun onError(err: ErrorResult) {
                Log.e("MainActivity", "load tabs failed: ${err.debugMsg}")
            }
        })
        findViewById<TextView>(R.id.main_tab_launcher).setOnClickListener {
            MainTabServiceImpl.startNavLauncherActivity(this, it)
        }
        MainTabServiceImpl.tabContainerVisibility.value = true
    }

    private fun showTabs(tabs: List<TabAppInfo>) {
        val bar = findViewById<LinearLayout>(R.id.main_tab_bar)
        bar.removeAllViews()
        for (tab in tabs) {
            val item = TextView(this)
            item.text = tab.name
            item.gravity = android.view.Gravity.CENTER
            bar.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { splitScreenHelper.onIntentReturned(it, requestCode) }
    }

    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return
        }
        try {
            window.decorView.viewTreeObserver.dispatchOnPreDraw()
        } catch (ignore: Throwable) {
        }
    }

    // Applies the app language to configuration contexts
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.shouldSkipLanguageHook()) {
            return context
        }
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
