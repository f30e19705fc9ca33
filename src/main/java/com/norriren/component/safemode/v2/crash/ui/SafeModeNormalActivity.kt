/*
 * Runs a safe-mode repair screen for the app. Tapping the button starts background jobs: one
 * deletes the app's databases directory, and another fetches a hotfix unless the build is a US
 * package. A shared atomic counter tracks how many jobs are still running. Each job lowers it once
 * when done, and the job that brings it to zero posts recovered() to the UI thread. That call
 * switches the screen to its finished state, links the first phone number in the help text, and
 * reports the result. A second tap finishes the activity, and onDestroy then ends the whole
 * process.
 */
package com.norriren.component.safemode.v2.crash.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.safemode.v2.crash.PhoneDialer
import com.norriren.component.safemode.v2.statistic.SafeModeStatistics
import com.norriren.component.safemode.v2.sandbox.SandboxCleaner
import com.norriren.component.universe_design.button.UDButton
import com.norriren.component.universe_design.dialog.UDBaseListDialogBuilder
import com.norriren.component.universe_design.dialog.UDListDialogController
import com.norriren.component.universe_design.dialog.actionpanel.UDActionPanelBuilder
import com.norriren.component.universe_design.loading.LoadingDrawable
import com.norriren.framework.callback.CallbackManager
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UICallbackExecutor
import com.norriren.framework.thread.CoreThreadPool
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.component.appcontext.LarkAppContext
import com.ss.android.lark.framework.assembly.hotfix.InitHotfixModuleTask
import com.ss.android.lark.hotfix.HotfixFetcher
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport_api.IPassportApi
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.UIHelper

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Matcher
import java.util.regex.Pattern

class SafeModeNormalActivity() : AppCompatActivity() {
    private lateinit var loadingDrawable : LoadingDrawable
    /**
     * Written by deleteDb on a pool thread and read by recovered() when reporting statistics; it
     * stays false if deletion throws.
     */
    private var deleteDbSuccess = false

    /**
     * Count of recovery jobs not yet finished; checkNeedShowRecovered lowers it, and reaching zero
     * triggers the finished screen.
     */
    var autoInteger = AtomicInteger(0)

    private val mCallbackManager = CallbackManager()

    /**
     * Set to true only at the end of recovered(); it decides whether the button starts recovery or
     * closes the screen.
     */
    var mRecovered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_mode_final)
        // This flag stays true while the screen is showing; onStopOriginal clears it.
        SandboxCleaner.putBoolean("safe_mode_normal_activity_running_key", true)

        findViewById<UDButton>(R.id.safemode_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // recoverInit disables the button and recovered() enables it again, so a second
                // tap can only happen once mRecovered is true.
                if (!mRecovered) {
                    this@SafeModeNormalActivity.recoverInit()
                    var tasks = mutableListOf<Runnable>()

                    tasks.add(java.lang.Runnable { this@SafeModeNormalActivity.deleteDb() })
                    // The hotfix job is added only for non-US packages, so one or two jobs run.
                    if (!ApiUtils.getApi(IPassportApi::class.java).isUsPackage()) {
                        tasks.add(java.lang.Runnable { this@SafeModeNormalActivity.getHotfix() })
                    }
                    // The counter is raised by the full job count before any job is submitted.
                    // Otherwise a fast job could lower it to zero early. Example: with two jobs
                    // the counter becomes 2, the first finisher takes it to 1, and only the second
                    // reaches 0.
                    autoInteger.addAndGet(tasks.size)
                    for (task in tasks) {
                        CoreThreadPool.getDefault().cachedThreadPool.submit(task)
                    }
                } else {
                    finish()
                }
            }
        })
        SafeModeStatistics.reportPageShow()
    }

    override fun onStop() {
        onStopOriginal()
        // Flush pending pre-draw callbacks after the activity has stopped
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // The pre-draw dispatch is tried only on API 21 and up, and only when the optimizer
            // holds a context. Any throwable is swallowed so that onStop itself completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    fun onStopOriginal() {
        super.onStop()
        SandboxCleaner.putBoolean("safe_mode_normal_activity_running_key", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks wrapped through mCallbackManager, such as the hotfix one, are cancelled before
        // the process is ended with status 0.
        mCallbackManager.cancelCallbacks()
        selfKillExit(0)
    }

    fun selfKillExit(status: Int) {
        // The exception is never thrown; it only puts a stack trace into the log before
        // System.exit.
        val e = Exception("SelfKill log System.exit called,status = $status")
        Log.e("SelfKillAddLog", e)
        System.exit(status)
    }

    /**
     * Returns the platform context as-is when the language hook is disabled. Otherwise it tracks
     * the new context and returns it wrapped by LanguageManager's context wrapper.
     */
    override fun createConfigurationContext(configuration: Configuration): Context? {
        val context = createConfigurationContextOriginal(configuration)
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getTracker().track("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    fun createConfigurationContextOriginal(configuration: Configuration): Context? {
        // Calls the superclass implementation directly, so the wrapping above is applied only
        // once.
        return super.createConfigurationContext(configuration)
    }

    fun deleteDb() {
        try {
            // "databases" is resolved as a sibling of filesDir, under the same parent directory.
            // Both the success path and the catch path call checkNeedShowRecovered exactly once,
            // so the counter still reaches zero.
            deleteDbSuccess = SandboxCleaner.deleteFile(File(filesDir.parent, "databases"))
            checkNeedShowRecovered()
        } catch (e: Throwable) {
            log("delete db failed!", e)
            checkNeedShowRecovered()
        }
    }

    var getHotFixSuccess = false
    fun getHotfix() {
        try {
            // The state key moves from "start" to "success" or "failed", so the outcome is
            // recorded in SandboxCleaner storage.
            SandboxCleaner.putString("get_hotfix_state", "start")
            log("start get hotfix")
            // InitHotfixModuleTask runs synchronously on this pool thread before the fetch. The
            // fetch result arrives later through the callback.
            runLaunchTask(InitHotfixModuleTask(), LarkContext.getApplication())
            HotfixFetcher.fetchHotfix(LarkContext.getApplication(), mCallbackManager.wrapAndAddCallback(object :
                IGetDataCallback<Boolean?> {
                override fun onSuccess(data: Boolean?) {
                    log("get hotfix onSuccess")
                    SandboxCleaner.putString("get_hotfix_state", "success")
                    getHotFixSuccess = true
                    checkNeedShowRecovered()
                }

                // Every exit path (onSuccess, onError and the catch below) lowers the counter
                // once, so a failed fetch still ends the waiting.
                override fun onError(err: ErrorResult) {
                    log("get hotfix failed")
                    SandboxCleaner.putString("get_hotfix_state", "failed")
                    getHotFixSuccess = false
                    checkNeedShowRecovered()
                }
            }))
        } catch (e: Throwable) {
            log("get hotfix failed!", e)
            getHotFixSuccess = false
            checkNeedShowRecovered()
        }
    }

    fun checkNeedShowRecovered() {
        // Only the caller that takes the counter to zero posts recovered(). It is posted through
        // UICallbackExecutor because recovered() touches views, while callers run on pool threads.
        if (autoInteger.decrementAndGet() == 0) {
            UICallbackExecutor.execute(Runnable {
                this@SafeModeNormalActivity.recovered()
            })
        }
    }

    fun recoverInit() {
        findViewById<ImageView>(R.id.safemode_image).setImageResource(R.drawable.illustration_empty_neutral_restoring)
        findViewById<TextView>(R.id.safemode_desc).setText(R.string.Lark_Login_SafeModeDataFixing)
        findViewById<TextView>(R.id.safemode_detail).setVisibility(View.GONE);
        findViewById<TextView>(R.id.safemode_btn_text).setText(R.string.Lark_Login_SafeModeDataFixingButton)

        findViewById<ImageView>(R.id.safemode_progress).setVisibility(View.VISIBLE);
        // loadingDrawable is created only here, and recovered() calls stop on it. This is why
        // recoverInit must run before the jobs are submitted.
        loadingDrawable = LoadingDrawable(this@SafeModeNormalActivity)
        loadingDrawable.setColorSchemeColors(UIUtils.getColor(this@SafeModeNormalActivity, R.color.static_white))
        findViewById<ImageView>(R.id.safemode_progress).setImageDrawable(loadingDrawable)
        loadingDrawable.start()

        findViewById<UDButton>(R.id.safemode_btn).setEnabled(false)
        findViewById<UDButton>(R.id.safemode_btn).setBackgroundColor(UIUtils.getColor(this@SafeModeNormalActivity, R.color.primary_fill_loading));
    }

    fun recovered() {
        findViewById<UDButton>(R.id.safemode_btn).setBackgroundColor(UIUtils.getColor(this, R.color.ud_button_blue_bg));

        // The help text joins two localized strings. On US builds the second one is the plain
        // support sentence; on other builds it is the variant that includes a phone number.
        var descText = UIHelper.mustacheFormat(R.string.Lark_Core_SafeModeRepair_IfProblemHappensAgainReDownload_Text) + (if (LarkAppContext.getInstance().buildConfig().isUsPackage()) UIHelper.mustacheFormat(R.string.Lark_Core_SafeModeRepair_ForFurtherQuestionsContactSupport_Text) else UIHelper.mustacheFormat(
            R.string.Lark_Core_SafeModeRepair_ForFurtherQuestionsContactSupportWithPhoneNumber_Text
        ))

        var spanableText = SpannableString(descText)
        // The pattern matches the first run of digits and hyphens. For text ending "call 400-123."
        // the span covers "400-123". If nothing matches, the text is shown with no link.
        var pattern = Pattern.compile("[0-9-]+")
        var m = pattern.matcher(descText)
        if (m.find()) {
                spanableText.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The captured matcher is never advanced again, so group(0) in the dialog
                        // still returns the first match.
                        showPhoneDialog(m!!)
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        ds.setColor(UIUtils.getColor(this@SafeModeNormalActivity, R.color.text_link_normal))
                        ds.setUnderlineText(false);
                    }
                }, m.start(),m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                // LinkMovementMethod is needed for the TextView to pass taps to the ClickableSpan;
                // it is set only when a number was found.
                findViewById<TextView>(R.id.safemode_detail).setMovementMethod(LinkMovementMethod.getInstance())
        }
        findViewById<TextView>(R.id.safemode_detail).setVisibility(View.VISIBLE);
        findViewById<TextView>(R.id.safemode_detail).setText(spanableText)
        findViewById<ImageView>(R.id.safemode_image).setImageResource(R.drawable.illustration_empty_positive_complete)
        findViewById<TextView>(R.id.safemode_desc).setText(R.string.Lark_Login_SafeModeFixFinishedDesc)
        findViewById<TextView>(R.id.safemode_btn_text).setText(R.string.Lark_Login_SafeModeCloseAppButton)

        findViewById<ImageView>(R.id.safemode_progress).setVisibility(View.GONE);
        loadingDrawable.stop()

        findViewById<UDButton>(R.id.safemode_btn).setEnabled(true)
        mRecovered = true
        // Each job's outcome is reported as "success" or "failed". The hotfix result counts as
        // "failed" when the hotfix job was skipped.
        SafeModeStatistics.reportRecoverResult(if(deleteDbSuccess) "success" else "failed", if (getHotFixSuccess) "success" else "failed")
    }

    /**
     * Shows an action panel with one item, "Call" plus the matched number, and a cancel button.
     * Tapping item 0 dials the number through PhoneDialer.
     */
    fun showPhoneDialog(matcher: Matcher) {
        val btnList: List<UDBaseListDialogBuilder.ListItem> = listOf(
            UDBaseListDialogBuilder.ListItemBuilder(
                UIUtils.getString(this, R.string.Lark_Legacy_Call) + " " + matcher.group(0)
            ).textColorRes(R.color.lkui_button_grey_text_color).build()
        )
        UDActionPanelBuilder(this)
            .itemList(btnList)
            .addActionButton(R.id.ud_dialog_btn_cancel, R.string.Lark_Legacy_Cancel, null)
            .itemClickListener(object : UDListDialogController.OnItemClickListener {
                override fun onItemClick(i: Int) {
                    if (i == 0) {
                        PhoneDialer.dial(this@SafeModeNormalActivity, matcher.group(0))
                    }
                }
            })
            .show()
    }

    /**
     * Times task.execute with elapsedRealtime and logs the cost, the thread, and the task name.
     * When getName returns an empty value, the class's simple name is logged instead.
     */
    fun runLaunchTask(task: InitHotfixModuleTask, context: Context) {
        val start = SystemClock.elapsedRealtime()
        task.execute(context)
        val cost = SystemClock.elapsedRealtime() - start
        val name = task.getName()
        val taskName = if (TextUtils.isEmpty(name)) task.javaClass.simpleName else name
        Log.i("LaunchTask", "Task execute, name=$taskName, cost=$cost, thread=${Thread.currentThread()}")
    }

    private fun log(msg: String) {
        Log.i(logTag, msg)
    }

    private fun log(msg: String, e: Throwable) {
        Log.e(logTag, msg, e)
    }

    /**
     * This is declared after the log helpers that use it. Those helpers only run after
     * construction, so it is already initialized when read.
     */
    private val logTag = "safe_mode_2_0SafeModeNormalActivity"

    companion object
}
