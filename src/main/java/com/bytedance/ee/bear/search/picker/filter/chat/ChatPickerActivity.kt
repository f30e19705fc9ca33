/*
 * Hosts a ChatPickerFragment as the activity's whole content view and passes it the selected chat
 * from the launching intent. On creation it reuses a fragment already attached to
 * android.R.id.content, so only a fresh start adds one. It also routes its configuration context
 * through the language manager. On stop it forces a pre-draw pass while the transition optimizer
 * holds a context.
 */
package com.bytedance.ee.bear.search.picker.filter.chat

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

import com.bytedance.covode.number.Covode
import com.bytedance.ee.bear.facade.common.BaseActivity
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

class ChatPickerActivity : BaseActivity() {

    private var mChatPickerFragment: ChatPickerFragment? = null

    override fun onDoCreate(savedInstanceState: Bundle?) {
        super.onDoCreate(savedInstanceState)
        // After recreation the fragment manager has already restored the fragment under
        // android.R.id.content, so looking it up first keeps a second copy from being added.
        mChatPickerFragment = supportFragmentManager.findFragmentById(android.R.id.content) as? ChatPickerFragment
        if (mChatPickerFragment == null) {
            // When the intent has no EXTRA_SELECTED_CHAT extra, the fragment is created with an
            // empty string instead of null.
            mChatPickerFragment =
                ChatPickerFragment.Companion.create(
                    this,
                    intent.getSerializableExtra(
                        "EXTRA_SELECTED_CHAT"
                    ) ?: ""
                )
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // though the change may then not be restored.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, mChatPickerFragment!!)
                .commitAllowingStateLoss()
        }
    }

    // Wraps the configuration context with the app's selected language unless the hook is skipped.
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // When the hook is skipped, the plain configuration context is returned and nothing is
        // recorded or logged.
        if (LanguageServiceImpl.shouldSkipLanguageHook()) {
            return context
        }
        LanguageManager.getInstance().hookRecorder().record("lancet_hook_create_configuration", context)
        ComponentLogger.recordLocation("modules/biz/ccm/business/contentmanager/search-impl/", "ChatPickerActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper().wrap(context)
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw listeners to avoid enter-transition crashes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any Throwable from the forced pre-draw dispatch is swallowed so that onStop
                // always completes.
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    companion object {
        init {
            Covode.recordClassIndex(27280)
        }
    }
}
