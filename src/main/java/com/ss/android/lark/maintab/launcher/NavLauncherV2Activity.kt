/*
 * Launcher variant that inflates its own layout and places the container fragment inside an
 * auto-adjusting root layout. Its view model sets the display mode from the screen width at
 * creation. After that, the root layout reports mode changes, which are applied on the UI thread
 * after a 50 ms delay, each followed by a refresh of the content background. The activity also
 * routes configuration contexts through the language manager, and on stop it forces a pre-draw
 * dispatch when the enter-transition optimizer holds a context.
 */
package com.ss.android.lark.maintab.launcher

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.thread.ThreadUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.maintab.launcher.widget.NavAutoAdjustViewLayout
import androidx.fragment.app.FragmentActivity

open class NavLauncherV2Activity : NavLauncherActivity() {

    companion object {

    }

    val navLauncherActivityViewModel: NavLauncherActivityViewModel by viewModels()
    private var contentView: View? = null

    fun setContentBackground() {
        // Mode 2 gets a translucent black backdrop; any other mode, including the initial 0, is
        // transparent.
        if (navLauncherActivityViewModel.isViewAdjust()) {
            contentView?.setBackgroundResource(R.color.static_black_40)
        } else {
            contentView?.setBackgroundResource(R.color.transparent)
        }
    }

    override fun setUpContentView() {
        super.setUpContentView()
        setContentView(R.layout.main_tab_layout_nav_launcher_v2_activity)
    }

    protected override fun setUpFragment() {
        // Skips adding when a fragment tagged with the container's simple class name already
        // exists, for example one restored by the fragment manager after recreation.
        if (supportFragmentManager.findFragmentByTag(NavLauncherContainerFragment::class.java.simpleName) == null) {
            NavLauncherContainerFragment.showInContainer(this as FragmentActivity, R.id.autoFitRoot)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs setUpContentView and setUpFragment, so the layout and autoFitRoot
        // exist before the lookups below.
        super.onCreate(savedInstanceState)
        TAG = "TabModule_NavLauncherV2Activity"
        contentView = findViewById(android.R.id.content)
        findViewById<NavAutoAdjustViewLayout>(R.id.autoFitRoot)?.let { layout ->
            layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressedDispatcher.onBackPressed()
                }
            })
            layout.setOnDisplayModeChangeListener(object : NavAutoAdjustViewLayout.OnDisplayModeChangeListener {
                override fun onDisplayModeChange(showMode: Int) {
                    // The mode update and background change are posted back to the UI thread
                    // rather than run inside the callback.
                    ThreadUtils.runOnUIThread(Runnable {
                        //修改showmode
                        navLauncherActivityViewModel.changeDisplayMode(showMode)
                        setContentBackground()
                    }, 50)
                }
            })
        }
        // Sets the initial mode and background at once, without waiting for a layout callback.
        navLauncherActivityViewModel.initDisplayMode(this)
        setContentBackground()
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the skip flag is set, the plain configuration context is returned without
        // monitoring or decoration.
        if (LanguageServiceImpl.shouldSkipConfigurationHook()) return context
        LanguageManager.getInstance().getHookMonitor()
            .onHook("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextDecorator().decorate(context)
    }

    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any throwable is swallowed so onStop cannot fail here.
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignore: Throwable) {
            }

        }
    }
}
