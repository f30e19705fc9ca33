/*
 * Concrete My AI chat activity. On create and on every new intent, it puts a fresh
 * MyAIChatFragment with the intent extras into android.R.id.content. The fragment goes under the
 * tag the base class uses for back and result routing, and a null intent finishes the activity.
 * Configuration contexts are wrapped by the language manager unless that hook is skipped. On stop,
 * a pre-draw is dispatched whenever the enter-transition optimizer holds a context.
 */
package com.ss.android.lark.myai.chat

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.insets.InsetsUtils
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

class MyAIChatActivity : MyAIBaseChatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the Yoga factory and base setup exist before the fragment
        // inflates.
        replaceContent(intent, "from_on_create")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Each new intent swaps in a new fragment, so the previous fragment and its chat state are
        // discarded.
        replaceContent(intent, "from_on_new_intent")
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When skipping, the context is returned unrecorded and unwrapped.
        return if (LanguageServiceImpl.shouldSkipConfigurationHook()) context
        else {
            // The context is recorded before being wrapped, so the recorder sees the unwrapped
            // instance.
            LanguageManager.getInstance().getHookRecorder().record(
                "lancet_hook_create_configuration",
                context
            )
            ComponentLogger.recordCallSite("modules/biz/im/chat/", "MyAIChatActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getContextWrapper().wrap(context)
        }
    }

    override fun onStop() {
        super.onStop()
        // EnterTransitionCrashOptimizer 生效时，手动分发一次 onPreDraw
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any Throwable from the dispatch is swallowed, so onStop never fails because of this
            // step.
            try {
                val options: ViewTreeObserver =
                    this.getWindow().getDecorView().getViewTreeObserver()
                options.dispatchOnPreDraw()
            } catch (e: Throwable) {
                // ignored
            }

        }
    }

    private fun replaceContent(intent: Intent?, from: String) {
        // A null intent gives nothing to show, so the activity logs the source and closes.
        if (intent == null) {
            ComponentLogger.recordCallSite("modules/biz/im/chat/", TAG, "29")
            Log.e(TAG, "intent == null,from:$from")
            finish()
            return
        }
        ComponentLogger.recordCallSite("modules/biz/im/chat/", TAG, "33")
        Log.i(TAG, "replace fragment, from:$from")
        // commitNowAllowingStateLoss runs synchronously, so the fragment is findable by tag right
        // away. It also does not throw when state is already saved, accepting that the change may
        // be lost.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, MyAIChatFragment().apply {
                arguments = intent.extras
            }, "MyAIBaseChatFragment").commitNowAllowingStateLoss()
        // Insets are applied after the fragment is in place.
        InsetsUtils.applyInsets(this, false)
    }

    companion object {
        private const val TAG = "MyAIChatActivity"
    }
}
