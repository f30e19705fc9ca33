/*
 * Shows a full-screen block page when a virtual environment is flagged, and its only button exits
 * the app completely. start launches the page in a new task. exitApp opens the home screen,
 * finishes the activities that share this task's affinity, and then kills the current process
 * through killProcess. killProcess logs an exception carrying the pid just before the kill, so the
 * self-termination leaves a stack trace in the logs. startActivityForResult sends every outgoing
 * launch through the clipboard guard, which can refuse or take over launches aimed at external
 * apps.
 */
package com.ss.android.lark.device.security.detection.virtualbox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.widget.TextView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.button.UDButton
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.device.security.detection.DetectionModule
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger
import com.suite.lark.emm.impl.ClipboardHook
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard

/**
 * 检测到虚拟环境时展示的拦截页面
 *
 */
class VirtualBoxActivity : Activity() {

    companion object {
        /**
         * Unlike DialogActivity.start, this takes no result code; the new-task flag and the
         * launch-flag extra are the same.
         */
        fun start(context: Context) {
            val intent = Intent(context, VirtualBoxActivity::class.java)
            intent.putExtra(DetectionModule.getDependency().getActivityConfig().getLaunchFlagKey(), false)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun killProcess(pid: Int) {
            // Built only to capture the current stack for the log and never thrown.
            val exception = Exception("kill process pid=$pid")
            ComponentLogger.markCallSite(
                "modules/biz/security-compliance/device-security-detection/",
                "VirtualBoxActivity",
                "20"
            )
            Log.e("SelfKillAddLog", exception)
            // A 1 ms sleep comes before the kill; if it is interrupted, the message is logged at
            // info level and the kill still happens.
            try {
                Thread.sleep(1)
            } catch (e: Throwable) {
                val message = "${e.message}"
                ComponentLogger.markCallSite(
                    "modules/biz/security-compliance/device-security-detection/",
                    "VirtualBoxActivity",
                    "25"
                )
                Log.i("SelfKillAddLog", message)
            }
            // Once this call ends the process, nothing after it in exitApp's caller should be
            // expected to run.
            Process.killProcess(pid)
        }
    }


    /**
     * Each lookup uses ?. so a layout that lacks one of these ids skips that view instead of
     * crashing.
     */
    private fun bindEvent() {
        findViewById<TextView>(R.id.virtualbox_btn_text)?.text =
            getString(R.string.Lark_Login_V3_Lark_PrivacyNoticeDisagreeDialogLogOut)
        findViewById<TextView>(R.id.virtualbox_detail)?.text =
            getString(R.string.Lark_Legacy_MockLocationErrorDesc)
        findViewById<UDButton>(R.id.virtualbox_btn)?.setOnClickListener {
            ScsLogger.w(
                "virtualbox-VirtualBoxActivity",
                "bindEvent, finish activity:$Companion"
            )
            exitApp()
        }
    }

    private fun goHome() {
        val intent = Intent()
        intent.action = "android.intent.action.MAIN"
        intent.addCategory("android.intent.category.HOME")
        startActivity(intent)
    }

    /**
     * Unlike DialogActivity.exitApp, this also kills the current process after finishing the
     * affinity's activities.
     */
    fun exitApp() {
        goHome()
        finishAffinity()
        killProcess(Process.myPid())
    }

    override fun onDestroy() {
        super.onDestroy()
        ScsLogger.w(
            "virtualbox-VirtualBoxActivity",
            "onDestroy $this"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScsLogger.w(
            "virtualbox-VirtualBoxActivity",
            "onCreate $this"
        )
        setContentView(R.layout.virtual_box_page)
        bindEvent()
    }

    // 停止后主动派发 onPreDraw，规避转场崩溃
    override fun onStop() {
        super.onStop()
        // This is the same guarded pre-draw dispatch as in DialogActivity, and failures are
        // ignored.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * 处理拦截粘贴的外部app
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        // With protection off, the launch proceeds unchanged. When external paste is disallowed
        // and the target is an external app, a toast is shown and the launch is dropped. Otherwise
        // ClipboardHook may consume the launch using a context wrapper made by the guard, and the
        // normal launch runs only if it does not.
        var intentRes: Intent? = intent
        if (!ClipboardGuard.isProtectEnabled()) {
            super.startActivityForResult(intentRes, requestCode, options)
            return
        }
        if (!ClipboardGuard.isExternalPasteAllowed() &&
            ClipboardGuard.isExternalApp(this, intentRes)
        ) {
            UDToast.show(
                this,
                UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp)
            )
            // Returning here means the requested activity is never started and no result will come
            // back for requestCode.
            return
        }
        val contextWrapper =
            ClipboardGuard.createContextWrapper(this, intentRes)
        if (
            ClipboardHook.interceptStartActivity(
                contextWrapper,
                intentRes,
                this
            )
        ) {
            return
        }
        super.startActivityForResult(intentRes, requestCode, options)
    }

}
