/*
 * Shows a dialog that cannot be cancelled and tells the user the device cannot be used; its text
 * is chosen by an integer detection result carried in the launching intent. start stores the
 * result under a fixed key, and onCreate reads it back through getAndCheckParams. A result of 0
 * counts as invalid both before launch and on arrival, so no dialog appears in that case. The only
 * button calls exitApp, which opens the home screen and then finishes this task's activities.
 */
package com.ss.android.lark.device.security.detection.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.device.security.detection.DetectionModule
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.suite.lark.component.logger.trace.ComponentLogger

/**
 * ROOT/模拟器风险弹框Activity
 *
 */
class DialogActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Refuses to launch when detectResult is 0, which is the same value getAndCheckParams
         * treats as missing, so callers must pass a nonzero code.
         */
        fun start(context: Context, detectResult: Int) {
            if (detectResult == 0) {
                ScsLogger.e("DialogActivity", "startUi: error detectResult: $detectResult")
                return
            }
            val intent = Intent(context, DialogActivity::class.java)
            intent.putExtra(
                "detect_result_intent_key",
                detectResult
            )
            intent.putExtra(DetectionModule.getDependency().getActivityConfig().getLaunchFlagKey(), false)
            // FLAG_ACTIVITY_NEW_TASK lets start be called from a context that is not an activity,
            // such as an application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Filled from the intent in onCreate: 2 selects the root message in showDialog, and any other
     * nonzero value selects the emulation message.
     */
    private var mDetectResult: Int = 0

    /**
     * getIntExtra falls back to 0, so an absent extra and an explicit 0 both finish the activity
     * and return false.
     */
    private fun getAndCheckParams(): Boolean {
        val intent = intent
        mDetectResult =
            intent.getIntExtra("detect_result_intent_key", 0)
        if (mDetectResult == 0) {
            ScsLogger.e(
                TAG,
                "startUi: error detectResult: $mDetectResult"
            )
            finish()
        }
        return mDetectResult != 0
    }

    private fun goHome() {
        val intent = Intent()
        intent.action = "android.intent.action.MAIN"
        intent.addCategory("android.intent.category.HOME")
        startActivity(intent)
    }

    private fun showDialog() {
        val title = getString(R.string.SuiteAdmin_ROOTDetect_Dialog_UnableToUseWithDevice)
        // For example, 2 gives the root text, while 1 or 5 gives the emulator text.
        val mContent = if (mDetectResult == 2) {
            getString(R.string.SuiteAdmin_ROOTDetect_Dialog_DeviceROOT)
        } else {
            getString(R.string.SuiteAdmin_ROOTDetect_Dialog_DeviceInEmulationMode)
        }
        val buttonTitle = getString(R.string.Lark_Conditions_GotIt)
        // Back-button and outside-touch cancellation are both turned off, so the action button,
        // which leads to exitApp, is the way out.
        UDDialogBuilder(this)
            .title(title)
            .message(mContent)
            .cancelable(false)
            .cancelOnTouchOutside(false)
            .autoDismiss(false)
            .addActionButton(R.id.ud_dialog_btn_primary, buttonTitle,
                DialogInterface.OnClickListener { _, _ ->
                    exitApp()
                })
            .show()
    }

    /**
     * The home intent is started first; then finishAffinity closes this activity and the ones
     * below it in the same task that share its affinity.
     */
    fun exitApp() {
        goHome()
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog)
        if (getAndCheckParams()) {
            showDialog()
        }
    }

    // 停止后主动派发 onPreDraw，规避转场崩溃
    override fun onStop() {
        super.onStop()
        // Acts only when the crash optimizer holds a context, and any error from the forced
        // dispatch is swallowed so onStop cannot throw.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    // 为新建的配置 Context 应用应用内语言
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the language hook is disabled, the plain context is returned; otherwise the event
        // is reported to the language monitor and the context is wrapped by LanguageManager.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getLanguageMonitor().onEvent("lancet_hook_create_configuration", context)
        ComponentLogger.markCallSite("modules/biz/security-compliance/device-security-detection/", "DialogActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

}
