/*
 * Decides when to send the user to the safe-mode screen and then opens it. shouldPerform accepts
 * only an unexpired startExceptionInfo with at least four continual exceptions. perform then
 * starts SafeModeActivity and, when exceptionInfo is present, marks it expired, saves it and posts
 * SelfKillTask, which ends the current process.
 */
package com.norriren.component.safemode.v1.restart.actions

import android.content.Context
import android.content.Intent
import android.os.Process
import com.norriren.component.safemode.v1.SafeModeManager
import com.norriren.component.safemode.v1.config.CrashProfile
import com.norriren.component.safemode.v1.restart.RestartInputData
import com.norriren.component.safemode.v1.ui.SafeModeActivity
import com.norriren.framework.callback.UICallbackExecutor
import com.ss.android.lark.log.Log

class StartSafeModePageAction : RestartAction() {
    /**
     * Example: an unexpired info with continualExceptionCount 3 gives false; with 4 it records the
     * info through recordExpiredException and gives true. A null or expired info gives false.
     */
    override fun shouldPerform(inputData: RestartInputData, crashProfiles: List<CrashProfile>): Boolean {
        if (inputData.startExceptionInfo == null) {
            return false
        }
        if (inputData.startExceptionInfo.expiredTime <= System.currentTimeMillis()) {
            return false
        }
        if (inputData.startExceptionInfo.continualExceptionCount >= 4) {
            recordExpiredException(inputData.startExceptionInfo)
            return true
        }
        return false
    }

    override fun getActionName() = "StartSafeModePageAction"

    override fun perform(inputData: RestartInputData, context: Context): Boolean {
        Log.i(logTag, "start safe mode page")
        Log.e(logTag + "_report", Exception(inputData.toString()), true)
        SafeModeManager.record(actionName, exceptionInfo?.lastException?.type?.name ?: "unknown", 3)
        val intent = Intent()
        intent.setClassName(context, SafeModeActivity::class.java.name)
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        // The self-kill is posted only when exceptionInfo exists; otherwise the process keeps
        // running after the page is opened. perform returns true in both cases.
        exceptionInfo?.let {
            it.expiredTime = -1
            saveExceptionInfo(it)
            UICallbackExecutor.post(SelfKillTask)
        }
        return true
    }

    private object SelfKillTask: Runnable {
        override fun run() {
            killProcess(Process.myPid())
        }

        /**
         * Logs an Exception so the stack of the kill is captured, waits 1 ms, then kills the given
         * pid, which run always passes as this process.
         */
        private fun killProcess(pid: Int) {
            Log.e("SelfKillAddLog", Exception("kill process pid=$pid"))
            try {
                Thread.sleep(1)
            } catch (it: Throwable) {
                Log.i("SelfKillAddLog", "${it.message}")
            }
            Process.killProcess(pid)
        }
    }
}
