/*
 * Shows a single meeting-end AI fragment full-screen, building it from the extras of each incoming
 * intent and placing it in android.R.id.content. onCreate clears saved fragment state before
 * calling super, then builds the fragment; onNewIntent builds it again for the new intent.
 * Overrides for the pending transition, onStop and createConfigurationContext route through static
 * helpers in the companion, which call back into the public *Internal methods to reach the super
 * implementations. Window focus changes and onDestroy finish the bottom-activity callback held by
 * the meeting-end dependency and then clear it. A back press goes to the most recently added
 * BackPressStack handler before the default behaviour.
 */
package com.ss.android.vc.meeting.module.myaisummary.after

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.fragment.FragmentRestoreHelper as FragmentRestore
import com.ss.android.lark.inflater.AsyncInflater
import com.ss.android.lark.inflater.ChatWindowHost
import com.ss.android.lark.inflater.InflaterProvider
import com.ss.android.lark.integrator.lancet.AnimationLancet
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.vc.common.base.BaseActivity
import com.ss.android.vc.common.base.BaseActivityCallback as PadAware
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.common.utils.DeviceUtils2
import com.ss.android.vc.dependency.VcDependency
import com.ss.android.vc.meeting.basedialog.BaseDialogListener as DialogHost
import com.ss.android.vc.meeting.basedialog.BaseDialogManager as DialogManager
import com.ss.android.vc.meeting.module.base.BackPressStack
import com.ss.android.vc.meeting.module.orientation.pad.PadOrientationManager as PadOrientation
import com.ss.android.vc.meeting.module.orientation.pad.PadUIStyle
import com.suite.lark.component.logger.trace.ComponentLogger

class VCMeetingEndAIActivity : BaseActivity(), ChatWindowHost, PadAware, DialogHost {

    /**
     * mFragment is the fragment built from the latest intent. mLastFragment is the one currently
     * committed, and isSame compares against it.
     */
    private var mFragment: VCMeetingEndAIFragment? = null
    private var mLastFragment: VCMeetingEndAIFragment? = null

    companion object {
        private const val TAG = "VCMeetingEndAIActivity"

        init {
            Covode.recordClassIndex(175523)
            Covode.recordClassIndex(175524)
        }

        // transition animations are dropped when they are switched off globally
        @JvmStatic
        fun overridePendingTransitionIfEnabled(activity: VCMeetingEndAIActivity, enterAnim: Int, exitAnim: Int) {
            // Zero passed to overridePendingTransition means no animation for that side, so with
            // animations off both the enter and exit animations are suppressed.
            var enter = enterAnim
            var exit = exitAnim
            if (!AnimationLancet.isAnimationEnabled()) {
                enter = 0
                exit = 0
            }
            activity.overridePendingTransition(enter, exit)
        }

        // flushes pending pre-draw listeners (e.g. enter transitions) once the activity is stopped
        @JvmStatic
        fun onStopWithPreDrawDispatch(activity: VCMeetingEndAIActivity) {
            // super.onStop runs first through onStopInternal. The pre-draw dispatch happens only
            // when the optimizer holds a context, and any throwable from it is swallowed so
            // stopping always completes.
            activity.onStopInternal()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        // wraps the configuration context with the app language unless the hook is skipped
        @JvmStatic
        fun createConfigurationContextWithLanguage(activity: VCMeetingEndAIActivity, configuration: Configuration): Context {
            val context = activity.createConfigurationContextInternal(configuration)
            // When the hook is skipped, the caller gets the plain base context without the
            // language wrapper and without the report and log calls.
            if (LanguageServiceImpl.shouldSkipContextHook()) {
                return context
            }
            LanguageManager.getInstance().getReporter().report("lancet_hook_create_configuration", context)
            ComponentLogger.record("modules/biz/vc/lib-vc/", "VCMeetingEndAIActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return LanguageManager.getInstance().getContextWrapper().wrap(context)
        }
    }

    /**
     * After the callback is finished it is set to null, so later calls, such as repeated focus
     * changes, find nothing to finish.
     */
    private fun finishBottomActivity() {
        VcDependency.getInstance().getMeetingEndDependency().getBottomActivityCallback()?.also {
            it.finish()
        }
        VcDependency.getInstance().getMeetingEndDependency().setBottomActivityCallback(null)
    }

    private fun initByIntentData(intent: Intent?) {
        if (intent == null) {
            return
        }
        // A new instance is created on each call, so it has not been added yet and the replace
        // branch below is the one that runs.
        mFragment = VCMeetingEndAIFragment().apply {
            this.arguments = intent.extras
        }
        if (mLastFragment != mFragment) {
            VcLogger.info(TAG, "[initByIntentData]",
                    String.format("mLastFragment = %s, mFragment = %s", mLastFragment, mFragment))
            // The previous fragment is hidden and then the container is replaced.
            // commitAllowingStateLoss lets this commit also run from onNewIntent after state has
            // been saved, without throwing.
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            mLastFragment?.also {
                fragmentTransaction.hide(it)
            }
            mFragment?.apply {
                if (isAdded) {
                    fragmentTransaction
                            .show(this)
                            .commitAllowingStateLoss()
                } else {
                    fragmentTransaction
                            .replace(android.R.id.content, this)
                            .commitAllowingStateLoss()
                }
            }
            // Recording the committed fragment here is what makes isSame return true for it and
            // lets the next intent hide it.
            mLastFragment = mFragment
        }
    }

    /**
     * The companion helpers cannot call super, so this method and onStopInternal expose the
     * superclass behaviour to them.
     */
    fun createConfigurationContextInternal(configuration: Configuration): Context {
        return super.createConfigurationContext(configuration)
    }

    fun onStopInternal() {
        super.onStop()
        VcLogger.info(TAG, "[onStop]", "")
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        return createConfigurationContextWithLanguage(this, configuration)
    }

    override fun needPadUI(): Boolean {
        return true
    }

    override fun autoAdapterFullScreen(): Boolean {
        return false
    }

    /**
     * Both gaining and losing focus finish the bottom activity. Because the callback is cleared
     * afterwards, only the first change has an effect.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        finishBottomActivity()
    }

    override fun onBackPressed() {
        VcLogger.info(TAG, "[onBackPressed]", "")
        // Only the last handler in the list receives the press. In that case the default back
        // behaviour, which would finish the activity, is not run.
        if (BackPressStack.handlers.size > 0) {
            BackPressStack.handlers[BackPressStack.handlers.size - 1].onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        VcLogger.info(TAG, "onConfigurationChanged", "")
        DeviceUtils2.refreshScreenInfo()
        PadOrientation.updateScreenWidth(newConfig.screenWidthDp)
        // Both the current dialog and the fragment receive true only for ORIENTATION_LANDSCAPE;
        // portrait and undefined orientations both map to false.
        DialogManager.getCurrent()?.onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        mFragment?.onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clearing runs before super.onCreate so the fragment manager has no saved fragments to
        // recreate, and initByIntentData then adds the only fragment. A failure is logged and
        // creation continues.
        if (null != savedInstanceState) {
            try {
                FragmentRestore.clear(savedInstanceState)
                VcLogger.info(TAG, "[onCreate]", "clearFragmentRestore")
            } catch (e: Exception) {
                VcLogger.error(TAG, "[onCreate]", "clearFragmentRestore: " + e.message)
            }
        }
        super.onCreate(savedInstanceState)
        initByIntentData(intent)
        // The enter animation slides in from the bottom, and finish later pairs it with a
        // bottom-out exit.
        overridePendingTransitionIfEnabled(this, R.anim.vc_activity_bottom_in, R.anim.fix_black_screen_anim)
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // On pads the screen info is refreshed and the UI style is reset to UNKNOWN for each new
        // activity instance.
        if (DeviceUtils2.isPad()) {
            DeviceUtils2.refreshScreenInfo()
            PadOrientation.setUIStyle(PadUIStyle.UNKNOWN)
        }
    }

    override fun onStart() {
        super.onStart()
        VcLogger.info(TAG, "[onStart]", "")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        VcLogger.info(TAG, "onNewIntent", "")
        initByIntentData(intent)
    }

    override fun onStop() {
        onStopWithPreDrawDispatch(this)
    }

    override fun onDestroy() {
        VcLogger.info(TAG, "onDestroy", "")
        finishBottomActivity()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // The exit animation is applied after super.finish with no enter animation, and only when
        // animations are enabled.
        overridePendingTransitionIfEnabled(this, 0, R.anim.activity_bottom_out)
    }

    override fun getInflater(): InflaterProvider = AsyncInflater.getInstance(this)

    fun isSame(fragment: Fragment): Boolean = mLastFragment == fragment
}
