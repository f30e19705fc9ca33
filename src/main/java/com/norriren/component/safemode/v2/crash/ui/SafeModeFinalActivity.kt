/*
 * Shows the final safe-mode screen and, when its button is tapped, repairs the app's data in one
 * of two ways chosen by the crash config. One way waits 4 seconds and then wipes all user data
 * through ActivityManager. The other runs on a pooled thread, kills the app's other processes,
 * deletes the internal and external sandbox directories, and falls back to the full wipe if too
 * many entries survive. recoverInit puts the screen into a loading state before the work starts,
 * and recovered puts it into a finished state and sets mRecovered. A second tap then finishes the
 * activities, and onDestroy ends the process with System.exit.
 */
package com.norriren.component.safemode.v2.crash.ui

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.helios.statichook.api.HookBuilder
import com.bytedance.helios.statichook.api.HookParams
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.safemode.v2.SafeModeAuthorizer
import com.norriren.component.safemode.v2.sandbox.SandboxCleaner
import com.norriren.component.safemode.v2.config.CrashConfig
import com.norriren.component.safemode.v2.config.SafeModeConfigHolder
import com.norriren.component.safemode.v2.crash.CrashRecovery
import com.norriren.component.safemode.v2.crash.PhoneDialer
import com.norriren.component.safemode.v2.statistic.SafeModeStatistics
import com.norriren.component.universe_design.button.UDButton
import com.norriren.component.universe_design.loading.LoadingDrawable
import com.norriren.component.universe_design.dialog.UDBaseListDialogBuilder
import com.norriren.component.universe_design.dialog.UDListDialogController
import com.norriren.component.universe_design.dialog.actionpanel.UDActionPanelBuilder
import com.norriren.framework.thread.CoreThreadPool
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.component.appcontext.LarkAppContext
import com.ss.android.lark.framework.assembly.logger.InitLogTask
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.UIHelper
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

class SafeModeFinalActivity : AppCompatActivity() {

    /**
     * Only recovered sets this. The click listener reads it to choose between starting a repair
     * and closing.
     */
    var mRecovered = false
    /**
     * onCreate overwrites this default from SafeModeConfigHolder before any click. Only PM_CLEAR
     * selects the delayed full wipe, and every other value takes the sandbox path.
     */
    var clearType: CrashConfig.FinalClearType = CrashConfig.FinalClearType.CLEAR_SANDBOX

    /**
     * A Throwable from any step is caught and logged, so a failed step skips the steps after it
     * without stopping onCreate.
     */
    private fun baseInit() {
        try {
            SandboxCleaner.init(this)
            CrashRecovery.initialize()
            launchTaskExecute(InitLogTask(), LarkContext.getApplication())
        } catch (e: Throwable) {
            Log.e(TAG, "final Activity init failed" + e.message)
        }
    }

    /**
     * Judges whether deletion left the sandbox nearly empty by counting the direct children of
     * each directory, and returns false at the first count over its limit. The limits are 3 for
     * the data directory and filesDir, and 1 for databases, sdk_storage, shared_prefs, the
     * external app directory and its files folder. Missing directories count 0 and pass. For
     * example, four leftover entries under the data directory fail the first check.
     */
    private fun checkClearSandboxDir(file: File?, externalFile: File?): Boolean {
        if (getDirFiles(file) > 3) {
            Log.i(TAG, "innerSandboxFile file >3")
            return false
        }
        val databaseDir = File(file, "databases")
        if (getDirFiles(databaseDir) > 1) {
            Log.i(TAG, "databaseDir file >1")
            return false
        }
        val sdkStorageDir = File(databaseDir, "sdk_storage")
        if (getDirFiles(sdkStorageDir) > 1) {
            Log.i(TAG, "sdkStorageDir file >1")
            return false
        }
        // clearSandbox passes filesDir.parentFile as file, so this is a child of file, though it
        // is read from the Context rather than built from the argument.
        val filesDir = filesDir
        if (getDirFiles(filesDir) > 3) {
            Log.i(TAG, "inner filesDir file >3")
            return false
        }
        val spDir = File(file, "shared_prefs")
        if (getDirFiles(spDir) > 1) {
            Log.i(TAG, "spDir file >1")
            return false
        }
        if (getDirFiles(externalFile) > 1) {
            Log.i(TAG, "outSandboxFile file >1")
            return false
        }
        val outFileDir = File(externalFile, "files")
        if (getDirFiles(outFileDir) > 1) {
            Log.i(TAG, "outFileDir file >1")
            return false
        }
        return true
    }

    /**
     * When EnterTransitionCrashOptimizer holds a context, this forces a pre-draw dispatch on the
     * decor view's observer. Any Throwable is swallowed so that stopping cannot fail here.
     */
    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            val activity: Activity = this
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val window = activity.window
                    val decorView = window.decorView
                    val observer = decorView.viewTreeObserver
                    observer.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Unless the language hook is disabled, the context for the new configuration is logged with
     * the hook tracker and returned wrapped by LanguageManager's wrapper, so resources read from
     * it pass through that wrapper.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val base = super.createConfigurationContext(overrideConfiguration)
        return if (LanguageServiceImpl.isLanguageHookDisabled()) {
            base
        } else {
            LanguageManager.getInstance().getHookTracker().track("lancet_hook_create_configuration", base)
            com.ss.android.lark.log.Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getContextWrapper().wrap(base)
        }
    }

    /**
     * Counts direct entries only, not recursively. A null dir, or a path where listFiles returns
     * null (missing or not a directory), gives 0.
     */
    private fun getDirFiles(dir: File?): Int {
        if (dir != null) {
            val files = dir.listFiles()
            if (files != null) {
                return files.size
            }
        }
        return 0
    }

    /**
     * Deletes the external app directory (the parent of externalCacheDir) and then the internal
     * data directory (the parent of filesDir), and releases SandboxCleaner. If
     * checkClearSandboxDir rejects what is left, it falls back to pmClear, which wipes everything.
     */
    fun clearSandbox() {
        val file = filesDir.parentFile
        // externalCacheDir is null when shared storage is unavailable, and then externalFile is
        // null too.
        val externalFile = externalCacheDir?.parentFile
        SandboxCleaner.deleteDir(externalFile)
        SandboxCleaner.deleteDir(file)
        SandboxCleaner.release()
        if (!checkClearSandboxDir(file, externalFile)) {
            Log.i(TAG, "clear sandbox failed")
            pmClear()
        } else {
            Log.i(TAG, "clear sandbox success!!")
        }
    }

    /**
     * Returns at once unless SafeModeAuthorizer reports authorized. Otherwise it kills every
     * listed process whose pid differs from this one. Any Throwable is logged and swallowed, so
     * clearSandbox still runs after it on the same pool thread.
     */
    fun killOtherProcess() {
        try {
            if (!ApiUtils.getApi(SafeModeAuthorizer::class.java).isAuthorized) {
                return
            }
            // This Exception is never thrown. It only captures the current stack so the log shows
            // who asked for the kill.
            val timestamp = Exception()
            Log.i(TAG, "killAppProcess called. call stack is ${android.util.Log.getStackTraceString(timestamp)}")
            val activityService = getSystemService(Context.ACTIVITY_SERVICE)
            val activityManager: ActivityManager? =
                if (activityService is ActivityManager) activityService else null
            // Passing an argument resolves this call to the private extension, because the member
            // getRunningAppProcesses takes none. A null manager or a null list skips the loop.
            val infos = activityManager?.getRunningAppProcesses(activityManager)
            if (infos != null) {
                for (info in infos) {
                    if (info.pid != Process.myPid()) {
                        selfKillProcessKill(info.pid)
                    }
                }
            }
        } catch (throwable: Throwable) {
            Log.e(TAG, "kill process failed " + throwable.message)
        }
    }

    /**
     * This is assigned only in recoverInit. recovered calls stop on it, so recovered has to run
     * after recoverInit.
     */
    private lateinit var loadingDrawable: LoadingDrawable
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_mode_final)
        this.baseInit()
        clearType = SafeModeConfigHolder.getConfig().crashConfig.finalClearType
        findViewById<UDButton>(R.id.safemode_btn)
            .setOnClickListener {
                if (!mRecovered) {
                    recoverInit()
                    // PM_CLEAR runs pmClear and recovered on the main thread 4000 ms after the
                    // tap. The other path does kill and clear work on a cached pool thread because
                    // it is file and process work, and the recovered post there is counted from
                    // when clearing ends.
                    if (clearType == CrashConfig.FinalClearType.PM_CLEAR) {
                        // 设置一定时长之后再 clear data
                        findViewById<UDButton>(R.id.safemode_btn).postDelayed({ pmClear(); recovered() }, 4000L)
                    } else {
                        CoreThreadPool.getDefault().cachedThreadPool.submit(Runnable {
                            killOtherProcess()
                            clearSandbox()
                            // postDelayed on a view queues the runnable on the main thread, so
                            // recovered changes views on the UI thread.
                            findViewById<UDButton>(R.id.safemode_btn).postDelayed({ recovered() }, 4000L)
                        })
                    }
                } else {
                    // After recovery the same button closes the app. finishAffinity ends the
                    // activities, and this activity's onDestroy then calls selfKillExit.
                    finishAffinity()
                }
            }
        // This is reported on each onCreate, whether or not the user starts a repair.
        SafeModeStatistics.reportShown()
    }

    /**
     * This exits the whole process with status 0 whenever this activity is destroyed, for any
     * reason.
     */
    override fun onDestroy() {
        super.onDestroy()
        SandboxCleaner.release()
        selfKillExit(0)
    }

    /**
     * Wipes all of this app's user data through the platform. A non-ActivityManager service makes
     * this a no-op, and the returned Boolean is ignored.
     */
    fun pmClear() {
        val service = getSystemService(Context.ACTIVITY_SERVICE)
        val activityManager: ActivityManager? =
            if (service is ActivityManager) service else null
        activityManager?.clearApplicationUserData()
    }

    /**
     * Shows the restoring illustration and text, hides the detail, and starts a spinner. It also
     * disables the button, so a tap during the wait cannot start a second repair while mRecovered
     * is still false.
     */
    fun recoverInit() {
        findViewById<ImageView>(R.id.safemode_image).setImageResource(R.drawable.illustration_empty_neutral_restoring)
        findViewById<TextView>(R.id.safemode_desc).setText(R.string.Lark_Login_SafeModeDataFixing)
        findViewById<TextView>(R.id.safemode_detail).visibility = View.GONE
        findViewById<TextView>(R.id.safemode_btn_text).setText(R.string.Lark_Login_SafeModeDataFixingButton)
        findViewById<ImageView>(R.id.safemode_progress).setVisibility(View.VISIBLE)
        val ctx = this
        loadingDrawable = LoadingDrawable(ctx)
        loadingDrawable.setColorSchemeColors(UIUtils.getColor(ctx, R.color.static_white))
        this.findViewById<ImageView>(R.id.safemode_progress).setImageDrawable(this.loadingDrawable)
        this.loadingDrawable.start()
        findViewById<UDButton>(R.id.safemode_btn).setEnabled(false)
        findViewById<UDButton>(R.id.safemode_btn).setBackgroundColor(UIUtils.getColor(ctx, R.color.primary_fill_loading))
    }

    fun recovered() {
        val ctx = this
        findViewById<UDButton>(R.id.safemode_btn).setBackgroundColor(UIUtils.getColor(ctx, R.color.ud_button_blue_bg))
        // The reinstall hint is followed by a contact line. US packages get the variant without a
        // phone number.
        var phoneDetail = UIHelper.mustacheFormat(R.string.Lark_Core_SafeModeRepair_IfProblemHappensAgainReDownload_Text) +
                if (LarkAppContext.getInstance().buildConfig().isUsPackage)
                    UIHelper.mustacheFormat(R.string.Lark_Core_SafeModeRepair_ForFurtherQuestionsContactSupport_Text) else
                    UIHelper.mustacheFormat(R.string.Lark_Core_SafeModeRepair_ForFurtherQuestionsContactSupportWithPhoneNumber_Text)
        val spannableString = SpannableString(phoneDetail)
        // Matches the first run of digits and hyphens anywhere in the combined text. For "call
        // 010-1234 now" the span covers "010-1234". With no digit or hyphen, no span or movement
        // method is set and the text stays plain.
        val matcher: Matcher = Pattern.compile("[0-9-]+").matcher(phoneDetail)
        if (matcher.find()) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The captured matcher keeps its last successful find, so group(0) inside the
                    // dialog is the same text the span covers.
                    showPhoneDialog(matcher)
                }

                override fun updateDrawState(ds: TextPaint) {
                    val ctx = this@SafeModeFinalActivity
                    ds.color = UIUtils.getColor(ctx, R.color.text_link_normal)
                    ds.isUnderlineText = false
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            findViewById<TextView>(R.id.safemode_detail).movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(R.id.safemode_detail).visibility = View.VISIBLE
        findViewById<TextView>(R.id.safemode_detail).text = spannableString
        findViewById<ImageView>(R.id.safemode_image).setImageResource(R.drawable.illustration_empty_positive_complete)
        findViewById<TextView>(R.id.safemode_desc).setText(R.string.Lark_Login_SafeModeFixFinishedDesc)
        findViewById<TextView>(R.id.safemode_btn_text).setText(R.string.Lark_Login_SafeModeCloseAppButton)
        findViewById<ImageView>(R.id.safemode_progress).visibility = View.GONE
        // Stopping the drawable after hiding the progress view ends its animation, and this relies
        // on recoverInit having created it.
        loadingDrawable.stop()
        findViewById<UDButton>(R.id.safemode_btn).setEnabled(true)
        // This is set after the button is enabled again, so the next tap goes to finishAffinity.
        mRecovered = true
        SafeModeStatistics.reportRecovered()
    }

    /**
     * Shows an action panel with one item, the Call label followed by the matched number, plus a
     * cancel button. Choosing index 0 passes that number to PhoneDialer.dial.
     */
    fun showPhoneDialog(matcher: Matcher) {
        val ctx = this
        val items = listOf(
            UDBaseListDialogBuilder.ListItemBuilder(
                UIUtils.getString(ctx,
                    R.string.Lark_Legacy_Call) + " " + matcher.group(0)
            )
                .textColorRes(R.color.lkui_button_grey_text_color).build()
        )
        UDActionPanelBuilder(ctx).itemList(items)
            .addActionButton(R.id.ud_dialog_btn_cancel, R.string.Lark_Legacy_Cancel, null)
            .itemClickListener(object : UDListDialogController.OnItemClickListener {
                override fun onItemClick(index: Int) {
                    if (index == 0) {
                        PhoneDialer.dial(this@SafeModeFinalActivity, matcher.group(0))
                    }
                }
            }).show()
    }

    companion object {
        private const val TAG = "safe_mode_2_0_SafeModeFinalActivity"

        /**
         * Logs an Exception carrying the status so the log records the caller's stack, then ends
         * the process through System.exit. Code after this call does not run.
         */
        fun selfKillExit(status: Int) {
            Log.e("SelfKillAddLog", Exception("SelfKill log System.exit called,status = $status"))
            System.exit(status)
        }

        /**
         * Logs the pid with a stack trace, sleeps 1 ms, and then kills the process. If the sleep
         * throws, the error is only logged and the kill still happens.
         */
        fun selfKillProcessKill(pid: Int) {
            Log.e("SelfKillAddLog", Exception("kill process pid=$pid"))
            try {
                Thread.sleep(1)
            } catch (throwable: Throwable) {
                Log.i("SelfKillAddLog", "" + throwable.message)
            }
            Process.killProcess(pid)
        }

        /**
         * Runs the task synchronously on the calling thread and logs its name, its elapsedRealtime
         * cost in ms and the thread. The class's simple name stands in when getTaskName is empty.
         * A null task throws from !!, which baseInit's catch absorbs.
         */
        fun launchTaskExecute(task: InitLogTask?, context: Context?) {
            val startTime = SystemClock.elapsedRealtime()
            task!!.execute(context)
            val cost = SystemClock.elapsedRealtime() - startTime
            val taskName = task.getTaskName()
            Log.i(
                "LaunchTask", "Task execute, name=" + (if (TextUtils.isEmpty(taskName)) task.javaClass.simpleName else taskName) +
                        ", cost=" + cost + ", thread=" + Thread.currentThread()
            )
        }

        /**
         * Asks HookBuilder whether this call is intercepted, and if so returns the hook's result
         * cast to the process list. Otherwise it calls the real method, because
         * receiver.getRunningAppProcesses() with no arguments resolves to the ActivityManager
         * member, not back to this extension.
         */
        private fun ActivityManager.getRunningAppProcesses(receiver: ActivityManager): MutableList<ActivityManager.RunningAppProcessInfo>? {
            val hookResult = HookBuilder().intercept(
                101303,
                "android/app/ActivityManager",
                "getRunningAppProcesses",
                receiver,
                arrayOf(),
                "java.util.List",
                HookParams(false, "()Ljava/util/List;", "1660535396991897179")
            )
            return if (hookResult.isIntercepted()) hookResult.getResult() as MutableList<ActivityManager.RunningAppProcessInfo>? else receiver.getRunningAppProcesses()
        }
    }
}
