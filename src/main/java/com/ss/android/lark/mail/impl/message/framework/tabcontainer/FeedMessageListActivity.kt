/*
 * Shows the feed message list as a MessageListActivity, using a view binding's root as its
 * container. Configuration contexts are wrapped with the app's language locale unless the language
 * hook is disabled. When the intent info is a FeedMessageListIntentInfo with isBackToMain set,
 * finishing first launches the main activity. Stopping runs the normal stop, then forces a
 * pre-draw pass when EnterTransitionCrashOptimizer holds a context.
 */
package com.ss.android.lark.mail.impl.message.framework.tabcontainer

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.jaeger.library.StatusBarUtil
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.MailHost
import com.ss.android.lark.mail.impl.databinding.FeedMessageListBinding
import com.ss.android.lark.mail.impl.message.framework.MessageListActivity
import com.ss.android.lark.mail.impl.message.pageroute.intantinfo.FeedMessageListIntentInfo
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.UIHelper

class FeedMessageListActivity : MessageListActivity() {

    /**
     * The first call inflates the lazy binding, so every later call returns the same root view.
     */
    override fun inflateContainer(): RelativeLayout {
        return viewBinding.root
    }

    /**
     * The session comes from SessionHelper for this activity and may be null.
     */
    override fun provideUserSession(): UserSession? {
        Log.i(LOG_TAG, "[provideUserSession]")
        return SessionHelper.getUserSession(this)
    }

    override fun createConfigurationContext(configuration: Configuration?): Context {
        val context = super.createConfigurationContext(configuration)
        // When the hook is disabled, the configured context is returned with no report and no
        // locale wrapping.
        if (LanguageServiceImpl.isConfigurationHookDisabled()) {
            return context
        }
        // 按应用语言包装 Context
        LanguageManager.getInstance().hookReporter.report("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().localeWrapper.wrap(context)
    }

    override fun finish() {
        // With no intent info, no redirect happens and the activity just finishes.
        mMessageListIntenInfo?.let { intenInfo ->
            if (!isFinishing) {
                if (intenInfo is FeedMessageListIntentInfo && intenInfo.isBackToMain) {
                    val intent = MailHost.get().mainDependency.mainActivityIntent
                    // CLEAR_TOP brings an existing main activity forward and closes the activities
                    // above it, instead of stacking another copy.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        }
        // This runs in every case, whether or not the main activity was started.
        super.finish()
    }

    override fun getPageName(): String {
        return "feed_message_list"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this, UIHelper.getColor(R.color.bg_body))
        Log.i(LOG_TAG, "onCreate")
    }

    override fun onStop() {
        // The base onStop runs before the pre-draw dispatch below.
        onStopOriginal()
        // 配合 EnterTransitionCrashOptimizer 主动触发一次 preDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any throwable is swallowed, so this dispatch can never make onStop fail.
                    this.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (t: Throwable) {
                }
            }
        }
    }

    private fun onStopOriginal() {
        super.onStop()
        Log.i(LOG_TAG, "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(LOG_TAG, "onDestroy")
    }

    /**
     * Inflated from this activity's LayoutInflater on first access, either from inflateContainer
     * or elsewhere.
     */
    private val viewBinding: FeedMessageListBinding by lazy {
        FeedMessageListBinding.inflate(LayoutInflater.from(this))
    }

    private companion object {
        const val LOG_TAG = "FeedMessageListActivity"
    }
}
