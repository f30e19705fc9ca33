/*
 * Shows a MessageFullScreenFragment over the whole screen with the status bar hidden, fading both
 * when it opens and when it closes. onCreate sets up the window first. It then reuses a restored
 * fragment or adds a new one built from the intent's extras, and registers an observer with
 * AppLifecycle, which onDestroy unregisters. Later intents go to that same fragment. Configuration
 * contexts are wrapped by LanguageManager unless LanguageServiceImpl says to skip that.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.component.message.fullscreen

import android.content.Intent
import android.content.res.Configuration
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.provider.PassportSessionProvider
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.suite.lark.component.logger.trace.ComponentLogger

import dagger.hilt.android.dwarf.DwarfInjectPoint

import java.lang.ref.WeakReference

@DwarfInjectPoint(parent = ActivityComponent::class)
class MessageFullScreenActivity : Hilt_MessageFullScreenActivity(), PassportSessionProvider {

    /**
     * Lazy, so onCreate and onDestroy share one instance; it holds the activity only through a
     * weak reference.
     */
    private val observer by lazy { MessageFullScreenObserver(WeakReference(this)) }
    /**
     * Stays null until onCreate runs, so onNewIntent does nothing before then.
     */
    private var mFragment: MessageFullScreenFragment? = null

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(R.anim.fade_in , R.anim.fade_out)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(R.anim.fade_in , R.anim.fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLifecycle.getInstance().unregister(observer)
    }

    override fun provideUserSession(): UserSession {
        return SessionHelper.getUserSession(this)
    }

    override fun onStop() {
        super.onStop()
        // The pre-draw dispatch is forced only when EnterTransitionCrashOptimizer has a context,
        // and any throwable it raises is swallowed so onStop finishes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (throwable: Throwable) {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 30 and later, content draws behind the system bars and a swipe shows the hidden
        // status bar briefly; older versions use FLAG_FULLSCREEN instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window?.insetsController?.run {
                hide(WindowInsets.Type.statusBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // A fragment restored with the activity's state is kept, not added again.
        mFragment = supportFragmentManager.findFragmentById(android.R.id.content) as? MessageFullScreenFragment
        if (mFragment == null) {
            val fragment = MessageFullScreenFragment()
            // The launching intent's extras become the fragment's arguments.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment)
                                                       .commitNowAllowingStateLoss()
            mFragment = fragment
        }

        AppLifecycle.getInstance().register(observer)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later intents are passed to the existing fragment; its arguments keep the first intent's
        // extras.
        mFragment?.run { this.handleNewIntent(intent) }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration?): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When skipping, the plain context is returned with no report, trace or log.
        if (LanguageServiceImpl.shouldSkipLanguageHook()) {
            return context
        }
        LanguageManager.getInstance().getReporter().report("lancet_hook_create_configuration",context)
        ComponentLogger.trace("modules/biz/im/chat-core/", "MessageFullScreenActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        // Otherwise the hook is reported, traced and logged, then the context is wrapped.
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

}
