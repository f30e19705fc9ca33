/*
 * Hosts a download page that can be relaunched with a new intent. Each onCreate or onNewIntent
 * rebuilds the layout, moves lifecycle observation to the fresh cover view and starts a new
 * DownloadTaskManager from that intent's extras. Before a relaunch, the old cover view's onDestroy
 * is called. The foreground checker always reports true and blob download is always off. The task
 * receives the top activity read from WebActivityStack before that stack's clearTop is called.
 * finish removes the whole task rather than only this activity.
 */
package com.norriren.component.webview.container.impl.download

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.lark.webview.container.impl.view.WebFileDownloadCoverView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.webview.container.impl.WebTitleBarAdapter
import com.norriren.component.webview.container.impl.download.task.DownloadTaskManager
import com.norriren.component.webview.container.impl.download.task.DownloadTaskParams
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.TextUtil

class WebContainerSingleTaskDownloadActivity : BaseFragmentActivity() {
    companion object {}
    /**
     * Nullable because it is replaced on every initView; reads go through let, so a null view
     * skips binding and observer changes.
     */
    private var downloadCoverLayout: WebFileDownloadCoverView? = null

    private fun initView() {
        // The old view is unregistered before setContentView replaces it, so only the current
        // cover view gets lifecycle events; on the first call from onCreate the field is still
        // null and this is skipped.
        downloadCoverLayout?.let {
            Log.i("WebContainerSingleTopDownloadActivity", "remove old observer")
            lifecycle.removeObserver(it)
        }
        setContentView(R.layout.activity_web_container_download_page)
        downloadCoverLayout = findViewById(R.id.webview_download_cover_layout)
        downloadCoverLayout?.let {
            Log.i("WebContainerSingleTopDownloadActivity", "add new observer")
            lifecycle.addObserver(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("WebContainerSingleTopDownloadActivity", "onCreate")
        initView()
        initWebFilePreviewTaskManager(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i("WebContainerSingleTopDownloadActivity", "onNewIntent")
        // The old cover view gets its onDestroy call while the field still refers to it, before
        // initView overwrites the reference.
        downloadCoverLayout?.let {
            Log.i("WebContainerSingleTopDownloadActivity", "destroy old task")
            it.onDestroy()
        }
        initView()
        // Uses the intent passed in here rather than getIntent, which still holds the intent that
        // first created the activity.
        initWebFilePreviewTaskManager(intent)
    }

    override fun onDestroy() {
        Log.i("WebContainerSingleTopDownloadActivity", "onDestroy")
        super.onDestroy()
        try {
            // Removes the observer from whichever cover view is current; a throwable from removal
            // is logged, not rethrown.
            downloadCoverLayout?.let {
                Log.i("WebContainerSingleTopDownloadActivity", "removed observer")
                lifecycle.removeObserver(it)
            }
        } catch (ex: Throwable) {
            Log.e("WebContainerSingleTopDownloadActivity", "remove download page observer error", ex)
        }
    }

    override fun finish() {
        Log.i("WebContainerSingleTopDownloadActivity", "clear single top stack")
        // finishAndRemoveTask stands in for the usual finish, so any call to finish ends this
        // activity's whole task and removes it from recents.
        finishAndRemoveTask()
    }

    override fun onStop() {
        super.onStop()
        // 停止后手动分发一次 preDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Requires an EnterTransitionCrashOptimizer context and Lollipop or later; any
            // throwable from the dispatch is ignored so onStop still completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ex: Throwable) {
                }
            }
        }
    }

    private fun initWebFilePreviewTaskManager(paramsIntent: Intent?) {
        // Called after initView so parseParams finds the new title bar view and the new cover view
        // is bound; if the cover view is null, bind is skipped but start still runs.
        DownloadTaskManager(parseParams(paramsIntent)).apply {
            downloadCoverLayout?.let {
                Log.i("WebContainerSingleTopDownloadActivity", "set new ui state")
                bind(it, it)
            }
        }.start()
    }

    private fun parseParams(paramsIntent: Intent?): DownloadTaskParams {
        // A null intent is only logged; the activity's own intent is used as the fallback.
        if (paramsIntent == null) {
            Log.e("WebContainerSingleTopDownloadActivity", "paramsIntent is null")
        }
        val intent = paramsIntent ?: this.intent
        val userAgent = intent.getStringExtra("user_agent") ?: ""
        // Missing string extras become empty strings and content_length defaults to 0; the title
        // bar adapter is built per call from the layout that initView just set.
        return DownloadTaskParams(
                downloadUrl = intent.getStringExtra("download_url") ?: "",
                currentWebPageUrl = intent.getStringExtra("current_page_url")
                        ?: "",
                contentDisposition = intent.getStringExtra("content_disposition")
                        ?: "",
                mimeType = intent.getStringExtra("mime_type") ?: "",
                contentLength = intent.getLongExtra("content_length", 0),
                activity = this,
                webAppId = intent.getStringExtra("web_app_id") ?: "",
                titleBarAdapter = WebTitleBarAdapter(findViewById(R.id.webview_titlebar_action)),
                uaProvider = object : UserAgentProvider {
                    override fun getUA(): String {
                        val message = "ua is empty:${TextUtil.isEmpty(userAgent)}"
                        Log.i("WebContainerSingleTopDownloadActivity", message)
                        return userAgent
                    }
                },
                foregroundChecker = object : ForegroundChecker {
                    override fun isForeGround(): Boolean {
                        // Always true, so the task never sees this page as hidden, even while it
                        // is stopped.
                        return true
                    }
                },
                isBlobDownload = false,
                webContainerActivity = getWebContainerActivity()
        )
    }

    private fun getWebContainerActivity(): Activity? {
        // The top activity is read first and clearTop is called after, so the value returned is
        // the one read before the clear; parseParams calls this once per new task.
        val activity = WebActivityStack.topActivity()
        WebActivityStack.clearTop()
        return activity
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context? {
        val newContext = super.createConfigurationContext(overrideConfiguration)
        // When the hook is disabled the plain context is returned; otherwise the context is
        // recorded and wrapped by LanguageManager before it is returned.
        if (LanguageServiceImpl.isConfigurationHookDisabled()) {
            return newContext
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", newContext)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(newContext)
    }

}
