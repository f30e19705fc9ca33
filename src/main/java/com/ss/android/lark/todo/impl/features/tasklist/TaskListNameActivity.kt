/*
 * Hosts a TaskListNameFragment in android.R.id.content, giving it the launch intent's extras as
 * arguments and reusing a fragment the manager already holds under the same tag. Framework calls
 * pass through companion helpers. createConfigurationContext wraps the context in a
 * LanguageManager locale wrapper unless LanguageServiceImpl reports the hook disabled. onStop runs
 * the real superclass onStop and then forces a pre-draw pass. The navigation bar colour is skipped
 * only under the Forseti intercept. The private super methods let those static helpers reach the
 * superclass implementations. The screen slides up on enter and out to the bottom on exit.
 */
package com.ss.android.lark.todo.impl.features.tasklist

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Window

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
import com.suite.lark.component.logger.trace.ComponentLogger
import com.suite.lark.component.navroute.route.param.BundleRouteParam

/**
 * 任务清单名称页面
 */
class TaskListNameActivity : BaseFragmentActivity() {

    /**
     * Set in setupFragment to either the restored fragment or the newly added one.
     */
    private var fragment: TaskListNameFragment? = null

    companion object {
        fun navigateToTaskList(context: Context?, fragment: Fragment, intent: Intent, integer: Int?) {
            val bundle: Bundle = intent.getExtras() ?: Bundle()
            TodoRouter.navigate(context, fragment, intent, BundleRouteParam(bundle), integer)
        }

        /**
         * 劫持window的setNavigationBarColor方法后真正设置的地方
         */
        private fun hookWindowNavigationBarColor(window : Window, color: Int) {
            val simpleName = window.getContext().javaClass.simpleName
            ComponentLogger.markCallSite("modules/biz/todo/todo/", "TaskListNameActivity", "44")
            Log.i("Forseti_hook", "intercept setNavigationBarColor，this window's context: $simpleName")
            // The colour is skipped, and the current stack logged instead, only when interception
            // is enabled and the window's context class is named MainActivity; every other window
            // gets the colour.
            if (ForsetiFlags.ForsetiFlag.isInterceptEnabled() && "MainActivity" == simpleName) {
                ComponentLogger.markCallSite("modules/biz/todo/todo/", "TaskListNameActivity", "47")
                Log.i("Forseti_hook", android.util.Log.getStackTraceString(Throwable()))
            } else {
                window.setNavigationBarColor(color)
            }
        }

        /**
         * 劫持activity的onStop方法后真正调用的方法
         */
        private fun hookOnStop(activity: TaskListNameActivity) {
            // The real onStop runs first. The pre-draw dispatch after it runs only when
            // EnterTransitionCrashOptimizer has a context on Lollipop or later, and any throwable
            // from it is swallowed, so it cannot escape onStop.
            activity.superOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val decorView = activity.window.decorView
                    decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }

        private fun hookCreateConfigurationContext(activity: TaskListNameActivity, overrideConfiguration: Configuration): Context {
            val context: Context = activity.superCreateConfigurationContext(overrideConfiguration)
            // With the hook disabled, the superclass context is returned unchanged and the hook
            // callback is not fired.
            if (LanguageServiceImpl.isHookDisabled()) {
                return context
            }
            //hook 回调
            LanguageManager.getInstance().getHookCallback().onHook("lancet_hook_create_configuration", context)
            ComponentLogger.markCallSite("modules/biz/todo/todo/", "TaskListNameActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            // Otherwise the callback is told first, and the caller receives the locale wrapper
            // applied to the superclass context.
            return LanguageManager.getInstance().getLocaleContextWrapper().wrap(context)
        }
    }

    /**
     * 劫持!!!，代码不要瞎改
     */
    private fun superCreateConfigurationContext(overrideConfiguration: Configuration): Context {
        // Gives the companion helper a way to reach super; calling
        // activity.createConfigurationContext there instead would recurse into the override.
        return super.createConfigurationContext(overrideConfiguration)
    }

    /**
     * 劫持!!!，代码不要瞎改
     */
    private fun superOnStop() {
        // Lets hookOnStop reach the superclass onStop; calling activity.onStop there would loop
        // back into hookOnStop.
        super.onStop()
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        return hookCreateConfigurationContext(this, overrideConfiguration)
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
    }

    private fun setupFragment() {
        // 创建并配置Fragment
        fragment = TaskListNameFragment().apply {
            arguments = intent.extras
        }

        // 将Fragment添加到Activity内容
        val restored = supportFragmentManager.findFragmentByTag("TaskListNameFragment") as? TaskListNameFragment
        if (restored != null) {
            fragment = restored
        } else supportFragmentManager.beginTransaction().apply {
            add(android.R.id.content, fragment!!, "TaskListNameFragment")
            // Commits synchronously so the fragment is attached before onCreate returns, without
            // throwing if state was already saved.
            commitNowAllowingStateLoss()
        }

        // 设置状态栏颜色
        setStatusBarColorResource(R.color.bg_base)
        // Uses the same colour resource as the status bar, but goes through the hook instead of
        // setting it on the window directly.
        hookWindowNavigationBarColor(window, ThemeColorResolver.resolve(R.color.bg_base))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragment()
    }

    /**
     * 劫持!!!，代码不要瞎改
     */
    override fun onStop() {
        // Android requires the superclass onStop to run; here it is reached only through
        // hookOnStop and superOnStop, so that chain must stay intact.
        hookOnStop(this)
    }
}
