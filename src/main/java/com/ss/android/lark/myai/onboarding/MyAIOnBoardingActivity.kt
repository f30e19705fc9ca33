/*
 * Hosts the onboarding screen in an edge-to-edge FrameLayout, adds OnBoardingFragment on a fresh
 * start, and reports a result to an OnBoardingCallback read from the launching intent.
 * WindowInsetsListener turns system-bar insets into padding, sets isImeShow, and calls
 * handleWindowInsets, which moves the container's bottom margin above the keyboard, animated
 * unless ignoreNextAnim is set. The fragment side stores outcomes through updateResult, and
 * onDestroy delivers the last stored one. The companion helpers route onStop, status-bar colouring
 * and createConfigurationContext through extra logic and call back into superOnStop and
 * superCreateConfigurationContext, so those pairs must stay consistent.
 */
package com.ss.android.lark.myai.onboarding

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.color.UDColorUtils
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.forsetiutils.ForsetiFlags
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.myai.api.OnBoardingCallback
import com.ss.android.lark.myai.onboarding.OnBoardingCallbackBinder.OnBoardingCallbackBinderWrapper
import com.suite.lark.component.logger.trace.ComponentLogger

class MyAIOnBoardingActivity : BaseFragmentActivity() {

    /**
     * Set in onCreate from the intent's binder wrapper; null when the extra is missing or
     * unreadable, and then invokeCallback reports nothing.
     */
    private var onBoardingCallback: OnBoardingCallback? = null
    /**
     * Assigned in onCreate before the insets listener is installed, because handleWindowInsets and
     * hideImeImmediateAndRun both read it.
     */
    lateinit var containerView: ViewGroup
    /**
     * Starts as Pending, so a destroy before any updateResult call reports onPending.
     */
    private var onBoardingResult: OnBoardingResult = OnBoardingResult.Pending
    /**
     * Set only by hideImeImmediateAndRun so that the next handleWindowInsets call applies the
     * layout without a transition; that call clears it again.
     */
    private var ignoreNextAnim = false
    /**
     * Written by WindowInsetsListener from IME visibility just before each handleWindowInsets
     * call, which chooses the bottom padding from it.
     */
    var isImeShow = false

    companion object {
        init {
            Covode.recordClassIndex(131279)
        }

        /**
         * Runs the real onStop first, then, when EnterTransitionCrashOptimizer holds a context on
         * Lollipop or later, forces a pre-draw dispatch on the decor view and swallows anything it
         * throws.
         */
        @JvmStatic
        fun onStopWithPreDrawDispatch(activity: MyAIOnBoardingActivity) {
            activity.superOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // 忽略 onPreDraw 分发异常
                    }
                }
            }
        }

        /**
         * When the Forseti hook flag is on and the window's context class is named MainActivity,
         * the call is only logged together with a stack trace and the colour is not applied; in
         * every other case statusBarColor is set.
         */
        @JvmStatic
        fun hookWindowStatusBarColor(window: Window, color: Int) {
            val simpleName = window.context.javaClass.simpleName
            if (ForsetiFlags.isHookEnabled() && "MainActivity" == simpleName) {
                val message = "intercept setStatusBarColor\uff0cthis window's context: $simpleName"
                ComponentLogger.record("modules/biz/myai/myai/", "MyAIOnBoardingActivity", "31")
                Log.i("Forseti_hook", message)
                val stackTraceString = android.util.Log.getStackTraceString(Throwable())
                ComponentLogger.record("modules/biz/myai/myai/", "MyAIOnBoardingActivity", "33")
                Log.i("Forseti_hook", stackTraceString)
            } else {
                window.statusBarColor = color
            }
        }

        /**
         * Builds the context through the superclass, returns it unchanged when the language hook
         * is disabled, and otherwise reports it and returns the LanguageManager wrapper around it.
         */
        @JvmStatic
        fun hookCreateConfigurationContext(
            activity: MyAIOnBoardingActivity,
            configuration: Configuration
        ): Context {
            val context = activity.superCreateConfigurationContext(configuration)
            if (LanguageServiceImpl.isHookDisabled()) {
                return context
            }
            LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
            ComponentLogger.record("modules/biz/myai/myai/", "MyAIOnBoardingActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return LanguageManager.getInstance().getContextProvider().wrapContext(context)
        }
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
    }

    override fun onDestroy() {
        // Every destroy that is not a configuration change reports whatever result was last stored.
        super.onDestroy()
        // The recreated instance reads the callback again from the same intent and reports when it
        // is finally destroyed, so each real exit reports once.
        if (!isChangingConfigurations) {
            invokeCallback()
        }
    }

    override fun finish() {
        // Hides the keyboard before the window closes; the action is a no-op, and nothing is done
        // at all if isImeShow is false.
        hideImeImmediateAndRun(NoOpFinishAction)
        super.finish()
    }

    /**
     * Example: with the keyboard hidden, imeHeight 0 gives a bottom margin of 0 and a padding of
     * 64dp; with it shown and imeHeight 800, the margin is 800 and the padding 16dp, animated by a
     * 200 ms ChangeBounds.
     */
    fun handleWindowInsets(imeHeight: Int) {
        val transition = ChangeBounds().apply {
            setDuration(200)
        }
        if (ignoreNextAnim) {
            // Consuming the flag here means only one layout change skips the animation.
            ignoreNextAnim = false
        } else {
            TransitionManager.beginDelayedTransition(containerView, transition)
        }
        containerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // imeHeight already excludes the navigation bar, which WindowInsetsListener applies as
            // content-root padding, so the container sits exactly on the keyboard.
            bottomMargin = imeHeight
        }
        // Padding follows IME visibility, not imeHeight, so a visible keyboard with a clamped
        // height of 0 still gets the 16dp padding.
        if (isImeShow) {
            val bottomPadding = UIUtils.dp2px(this, 16f)
            containerView.setPadding(
                containerView.paddingLeft,
                containerView.paddingTop,
                containerView.paddingRight,
                bottomPadding
            )
        } else {
            val bottomPadding = UIUtils.dp2px(this, 64f)
            containerView.setPadding(
                containerView.paddingLeft,
                containerView.paddingTop,
                containerView.paddingRight,
                bottomPadding
            )
        }
    }

    /**
     * 键盘显示时立即隐藏键盘，并在下一次 onPreDraw 时执行指定的任务
     */
    fun hideImeImmediateAndRun(action: () -> Unit) {
        // The focused view's token is preferred, and the decor view's token is the fallback when
        // nothing has focus.
        val focus = currentFocus
        // If the keyboard is not showing, the action is never run.
        if (isImeShow) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Set before hiding so the inset change the hide causes is laid out immediately and
            // does not animate.
            ignoreNextAnim = true
            imm.hideSoftInputFromWindow(
                focus?.windowToken ?: window.decorView.windowToken,
                0
            )
            // The action runs once on containerView's next pre-draw, and the listener then removes
            // itself.
            OneShotPreDrawListener.add(containerView, ActionRunnable(containerView, action))
        }
    }


    private fun invokeCallback() {
        // Exactly one callback method is called for the stored result; Completed and Failed also
        // pass their location.
        onBoardingCallback?.let { callback ->
            when (val result = onBoardingResult) {
                is OnBoardingResult.Completed -> {
                    callback.onComplete(result.location)
                }
                is OnBoardingResult.Pending -> {
                    callback.onPending()
                }
                is OnBoardingResult.Failed -> {
                    callback.onFailed(result.location)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container must exist before setupFitSystemWindow, because the insets listener reads
        // containerView.
        containerView = FrameLayout(this).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // This id is the target used by setupFragment when it adds the fragment.
            it.id = R.id.container
            // Lets children draw into the bottom padding that handleWindowInsets sets.
            it.clipToPadding = false
        }
        setContentView(containerView)
        setupFitSystemWindow()
        // On recreation the fragment manager restores the fragment, so adding it again would
        // create a second one.
        if (savedInstanceState == null) {
            setupFragment()
        }
        containerView.background = BackgroundDrawable(
            this,
            UDColorUtils.getColor(this, R.color.bg_body),
            1.0f
        )
        // A transparent status bar lets content draw under it, and the listener's top padding on
        // the container keeps the content clear of it.
        hookWindowStatusBarColor(window, Color.TRANSPARENT)
        // The key must match the one used by whoever starts this activity; a missing extra or a
        // failed binder cast leaves the callback null.
        onBoardingCallback = intent.getParcelableExtra<OnBoardingCallbackBinderWrapper>(
            "myai::onboarding::callback"
        )?.binder?.callback
    }

    private fun setupFragment() {
        val fragment = OnBoardingFragment()
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, fragment)
            .commit()
    }

    private fun setupFitSystemWindow() {
        // The app handles all insets itself through the listener below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val contentRootView = findViewById<ViewGroup>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(contentRootView, WindowInsetsListener(contentRootView, this))
    }

    /**
     * The last call wins, and the result is delivered only in onDestroy.
     */
    internal fun updateResult(result: OnBoardingResult) {
        this.onBoardingResult = result
    }

    /**
     * Lets the companion helper reach the superclass version; calling the override instead would
     * recurse into the hook.
     */
    fun superCreateConfigurationContext(configuration: Configuration): Context {
        return super.createConfigurationContext(configuration)
    }

    /**
     * Called by onStopWithPreDrawDispatch, because the override of onStop does not call super
     * itself.
     */
    fun superOnStop() {
        super.onStop()
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        return hookCreateConfigurationContext(this, configuration)
    }

    override fun onStop() {
        onStopWithPreDrawDispatch(this)
    }

}
