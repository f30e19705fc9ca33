/*
 * A concrete Flutter dock page that open launches through FlutterDockHelper with this class. It
 * adds two behaviours to BaseFlutterActivity. After stopping, it dispatches pending pre-draw
 * callbacks on the window's decor view, but only when EnterTransitionCrashOptimizer has a context.
 * It also routes configuration contexts through LanguageManager unless
 * LanguageServiceImpl.skipLancetHook says otherwise.
 */
package com.ss.android.lark.flutter.dock.page

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.flutter.container.api.FlutterPageParams
import com.ss.android.lark.flutter.dock.FlutterDockHelper
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

open class FlutterDockActivity : BaseFlutterActivity() {

    companion object {
        @JvmStatic
        fun open(context: Context, flutterPageParams: FlutterPageParams) {
            FlutterDockHelper.open(context, flutterPageParams, FlutterDockActivity::class.java)
        }
    }

    /**
     * Runs only on API 21 and above with a non-null optimizer context; dispatchOnPreDraw invokes
     * the pre-draw listeners registered on the decor view's tree.
     */
    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            val activity = this as Activity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    // failures while dispatching pre-draw are ignored
                }
            }
        }
    }

    /**
     * Registers the context created by super with the hook registry, then returns
     * LanguageManager's wrapper around it instead of the raw context. When skipLancetHook is true,
     * the unwrapped context is returned and nothing is registered or reported.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val resultContext = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.skipLancetHook()) {
            return resultContext
        }
        val hooker = LanguageManager.getInstance().hookRegistry
        hooker.register("lancet_hook_create_configuration", resultContext)
        ComponentLogger.report("modules/biz/meego/flutter-dock/", "FlutterDockActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper.wrap(resultContext)
    }
}
