package com.ss.android.lark.todo.impl.features.setting

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.forsetiutils.ForsetiFlags
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.todo.impl.util.TodoRouter
import com.ss.android.lark.todo.impl.util.ThemeColorResolver
import com.suite.lark.component.navroute.route.param.BundleRouteParam

class TodoSettingActivity : BaseFragmentActivity() {

    /**
     * Assigned in setupFragment during onCreate; while it is still null, the animation getters
     * fall back to their slide defaults.
     */
    private var fragment: TodoSettingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the bar colors are set, and its synchronous commit means the fragment is
        // attached as soon as this call returns.
        setupFragment()

        // 初始化时，先将状态栏和底部导航栏背景色同时设置为bg_base
        setStatusBarColorResource(R.color.bg_base)
        val color = ThemeColorResolver.resolve(R.color.bg_base)
        val classSimpleName = window.context.javaClass.simpleName
        Log.i("Forseti_hook", "intercept setNavigationBarColor，this window's context: $classSimpleName")
        // When the flag is on and the window context's class is named exactly "MainActivity", only
        // a stack trace is logged and the navigation bar keeps its color; in every other case it
        // gets the resolved bg_base color.
        if (ForsetiFlags.ForsetiFlag.isInterceptNavigation &&
            "MainActivity" == classSimpleName) {
            val logStack = android.util.Log.getStackTraceString(Throwable())
            Log.i("Forseti_hook", logStack)
        } else {
            window.navigationBarColor = color
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When skipped, the plain configuration context is returned without being reported or
        // wrapped.
        return if (LanguageServiceImpl.isContextHookSkipped()) {
            context
        } else {
            LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getContextWrapper().wrap(context)
        }
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return fragment?.enterAnimationConfig()
            ?: ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return fragment?.exitAnimationConfig()
            ?: ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
    }

    private fun setupFragment() {
        (supportFragmentManager.findFragmentByTag("TodoSettingFragment") as? TodoSettingFragment)?.let {
            fragment = it
            return
        }
        TodoSettingFragment().let {
            fragment = it
            // The fragment receives the launching intent's extras, which may be null.
            it.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(
                android.R.id.content,
                it,
                "TodoSettingFragment"
            ).commitNowAllowingStateLoss()
        }
    }

    override fun onStop() {
        super.onStop()

        val activity = this
        // The pre-draw pass is forced only when the optimizer has a context and the API level is
        // at least 21; any throwable is swallowed so onStop still finishes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (throwable: Throwable) {
                    // ignored
                }

            }
        }
    }

    companion object {
        fun launch(context: Context?, fragment: Fragment) {
            context ?: return
            Intent().apply {
                setClass(context, TodoSettingActivity::class.java)
                // After this put, the extras hold at least this flag, so the route parameter
                // carries it to the target.
                putExtra("todo_from_tab", true)
                TodoRouter.navigate(
                    context, fragment, this, BundleRouteParam(extras ?: Bundle()), null
                )
            }
        }
    }

}
