/*
 * Hosts the meeting in its own task. On its first start it launches ByteRTCMeetingActivityAffinity
 * with a copy of its intent. On later starts and resumes it checks that a meeting still exists and
 * that the UI mode is unchanged; otherwise it sends the user to the main task and removes its own.
 * Static state, a weak reference to the instance and a volatile running flag, lets other code ask
 * whether it is alive and close it when stale. Configuration contexts get the app's language
 * setting applied.
 */
package com.ss.android.vc.meeting.module.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.vc.common.base.BaseActivity
import com.ss.android.vc.common.lifecycle.ActivityTracker
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.common.utils.ActivityChecker
import com.ss.android.vc.common.utils.ActivityStarter
import com.ss.android.vc.dependency.AppContextProvider
import com.ss.android.vc.meeting.framework.manager.MeetingManager
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivityAffinity
import com.suite.lark.component.logger.trace.ComponentLogger
import java.lang.ref.WeakReference

class MeetingRootActivityAffinity : BaseActivity() {
    private var resumed = false
    private var started = false
    /**
     * Captured in onCreate; onStart compares it with the current value to detect a mode change
     * while the activity was away.
     */
    private var uiMode: Int?=null

    companion object {
        /**
         * hashCode here is the companion object's, so all instances share this tag.
         */
        private val TAG = "MeetingRootActivityAffinity@" + hashCode()

        @JvmField
        var meetingActivityRef: WeakReference<MeetingRootActivityAffinity?>? = null

        @JvmField
        @Volatile
        var isRunning = false

        fun isActivityRunning(): Boolean {
            val rootAffinityActivity = meetingActivityRef?.get()
            if (rootAffinityActivity !== null) {
                // A referenced instance that is neither finishing nor destroyed counts as running
                // even if the flag was cleared. Without an instance, only the flag decides.
                return isRunning || (!rootAffinityActivity.isFinishing && !rootAffinityActivity.isDestroyed)
            }
            return isRunning
        }

        fun finishStaleMeeting() {
            val meetingActivity = meetingActivityRef?.get()
            if (ActivityChecker.isValid(meetingActivity)) {
                // no activity in the foreground means finish
                var finish = !ActivityTracker.hasForegroundActivity()

                if (!finish) {
                    val top = ActivityTracker.getTopActivity()
                    // but top is not in the task of the AffinityActivity
                    if (ActivityChecker.isValid(top) && meetingActivity?.taskId != top.taskId) {
                        // so we will finish AffinityActivity
                        finish = true
                    }
                }

                if (finish) meetingActivity?.finishAndRemoveTask()
            }
        }
    }


    override fun finishAndRemoveTask() {
        super.finishAndRemoveTask()
        // Cleared after the task removal so isActivityRunning reports false before onDestroy
        // arrives.
        isRunning = false
    }


    override fun onDestroy() {
        super.onDestroy()
        VcLogger.info(TAG, "[onDestroy]", "")
        isRunning = false
    }

    override fun onStop() {
        super.onStop()
        VcLogger.info(TAG, "[onStop]", "on stop")
        // forces a pre-draw pass to avoid enter transition crashes
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Errors from this forced pass are swallowed so onStop itself does not throw.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        VcLogger.info(TAG, "[onPause]", "on pause")
    }


    override fun onRestart() {
        super.onRestart()
        VcLogger.info(TAG, "[onRestart]", "")
    }

    override fun onResume() {
        super.onResume()
        VcLogger.info(TAG, "[onResume]", "onResume: $resumed")

        // The first onResume only sets the flag. A later one with no meeting closes the task,
        // unless onNewIntent or a valid restart in onStart reset the flag first.
        if (resumed && !MeetingManager.getInstance().hasMeeting(true)) {
            //第二次 onResume  且没有 Meeting 对象
            // then , finishAndRemoveTask.
            VcLogger.info(TAG, "[onResume]", "onResume again , invalid")
            finishAndGotoMain()
        }

        resumed = true
    }

    override fun onStart() {
        super.onStart()
        if (!started) {
            VcLogger.info(TAG, "[onStart]", " start first ")
            startMeetingActivity(intent)
        } else {
            VcLogger.info(TAG, "[onStart]", " start again")
            // On a return to this activity, the task is only kept if a meeting still exists.
            if (!MeetingManager.getInstance().hasMeeting(true)) {
                VcLogger.info(TAG, "[onStart]", " start again & no meeting running jump to main Task ")
                finishAndGotoMain()
            } else {
                val newUiMode = resources.configuration.uiMode
                // A changed uiMode, such as a night-mode switch, also sends the user to the main
                // task.
                if (uiMode == null || newUiMode != uiMode) {
                    VcLogger.info(TAG, "[onStart]", "  uiMode changed, jump to main Task ")
                    finishAndGotoMain()
                } else {
                    VcLogger.info(TAG, "[onStart]", " has meeting , do nothing")
                    uiMode = newUiMode
                    // Reset so the onResume that follows this valid restart is treated as a first
                    // resume and does not close the task.
                    resumed = false
                }
            }
        }
        started = true
    }

    private fun finishAndGotoMain() {
        // Static state is cleared first so isActivityRunning reports false while the task is torn
        // down.
        isRunning = false
        meetingActivityRef?.clear()
        meetingActivityRef = null
        //跳转到主 Task , 清空当前task
        MeetingShadowActivity.gotoMainTask(AppContextProvider.getAppContext(), this@MeetingRootActivityAffinity)
        finishAndRemoveTask()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent restarts the resume check, so the next onResume is treated as the first.
        resumed = false
        VcLogger.info(TAG, "[onNewIntent]", "start meeting Activity")
        startMeetingActivity(intent)
    }


    private fun startMeetingActivity(intent: Intent?) {

        // Copies the incoming intent, keeping its action, extras and flags, and points it at the
        // meeting activity.
        val nIntent = Intent(intent)
        nIntent.component = ComponentName(this@MeetingRootActivityAffinity, ByteRTCMeetingActivityAffinity::class.java)
        ActivityStarter.startActivity(this@MeetingRootActivityAffinity, nIntent)
    }

    override fun needPadUI(): Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vc_activity_shadow)
        // Baseline for the uiMode comparison in onStart.
        uiMode = resources.configuration.uiMode
        isRunning = true
        meetingActivityRef = WeakReference(this)

    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // When the language hook is skipped, the context from super is returned unchanged.
        // Otherwise the event is logged and the language setting is applied to the new context.
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        LanguageManager.getInstance().getMonitor().monitorEvent("lancet_hook_create_configuration", context)
        ComponentLogger.recordLocation("modules/biz/vc/lib-vc/", "MeetingRootActivityAffinity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getLanguageSetting().applySetting(context)
    }
}
