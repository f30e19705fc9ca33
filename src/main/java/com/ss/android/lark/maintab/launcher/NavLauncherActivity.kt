/*
 * Launcher activity that hosts the launcher container fragment. The static open entry point uses a
 * feature gate to choose this class or the V2 subclass, and suppresses the transition animation.
 * onCreate enables activity transitions before base setup, then calls the overridable content-view
 * hook before the fragment hook, so a subclass can set a layout before the fragment is attached.
 */
package com.ss.android.lark.maintab.launcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.appcontext.applifecycle2.api.ProcessContext
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.log.Log
import com.ss.android.lark.maintab.config.FeatureGating
import com.ss.android.lark.maintab.helper.NavLauncherHelper
import com.ss.android.lark.utils.StatusBarUtil

open class NavLauncherActivity : BaseFragmentActivity() {
    companion object {

        /**
         * A null context makes this a silent no-op.
         */
        fun open(context: Context?) {
            if (context == null) return
            // Do not stack another launcher on top of one that is already showing
            if (ProcessContext.getCurrentActivityByUIThread() is NavLauncherActivity) return
            if (FeatureGating.ooMaintabOptimizeEnabled()) {
                context.startActivity(Intent(context, NavLauncherV2Activity::class.java))
            } else {
                context.startActivity(Intent(context, NavLauncherActivity::class.java))
            }
            // Only an activity context can drop the transition animation; other contexts start the
            // launcher with the default animation.
            if (context is FragmentActivity) context.overridePendingTransition(0, 0)
        }
    }

    protected open fun setUpContentView() {
    }

    override fun finish() {
        Log.i(TAG, "finish")
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun finishAfterTransition() {
        Log.i(TAG, "finishAfterTransition")
        // After 800 ms the base finish is called directly. That skips this class's finish
        // override, so this fallback neither logs "finish" nor resets the pending transition.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                super@NavLauncherActivity.finish()
                Log.i(TAG, "post finish")
            }

        }, 800)
        super.finishAfterTransition()
    }

    protected open fun setUpFragment() {
        NavLauncherContainerFragment.show(this as FragmentActivity)
    }

    override fun isDoAnimationWithDefault(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // TAG is set before super.onCreate so base setup logs under it; the V2 subclass overwrites
        // it afterwards.
        TAG = "TabModule_NavLauncherActivity"
        // Window features must be requested before content is set, so this line has to come before
        // super.onCreate and setUpContentView.
        this.window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)
        setUpContentView()
        StatusBarUtil.setTransparentForImageView(this)
        setUpFragment()
        NavLauncherHelper.onLauncherCreated()
    }
}
