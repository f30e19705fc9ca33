/*
 * Hosts a file download page. onCreate inflates the layout, registers the cover view as a
 * lifecycle observer and starts a DownloadTaskManager. That manager is built from the launching
 * intent's extras, and the cover view fills both bind slots. Lifecycle callbacks keep a visibility
 * flag that the task's foreground checker reads live. Stopping the page sends PAUSE to the cover
 * view, and the next start sends RESUME. On destroy the observer is removed, and for blob
 * downloads the blob downloader service is told the page has finished. Configuration contexts are
 * wrapped by the language manager unless that hook is disabled.
 */
package com.norriren.component.webview.container.impl.download

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.lark.webview.container.impl.view.WebFileDownloadCoverView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.webapp_api.download.IWebBlobFileDownloader
import com.norriren.component.webview.container.impl.WebTitleBarAdapter
import com.norriren.component.webview.container.impl.download.task.DownloadTaskManager
import com.norriren.component.webview.container.impl.download.task.DownloadTaskParams
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.TextUtil

class WebContainerDownloadActivity : BaseFragmentActivity() {
    companion object {}
    private lateinit var downloadCoverLayout: WebFileDownloadCoverView
    /**
     * Nullable only by declaration; it is assigned in onCreate before parseParams reads it, so the
     * task receives a built adapter.
     */
    private var webTitleBarAdapter: WebTitleBarAdapter? = null
    /**
     * Set true in onCreate, onStart and onResume and false in onPause and onStop; the foreground
     * checker returns its value at each call, not a copy taken at creation.
     */
    private var currentPageVisible = false
    //是否暂停过下载任务，如果暂停并可见时，就需要恢复下载任务
    private var pausedDownloadTask = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_container_download_page)
        downloadCoverLayout = findViewById(R.id.webview_download_cover_layout)
        webTitleBarAdapter = WebTitleBarAdapter(findViewById(R.id.webview_titlebar_action))
        currentPageVisible = true
        lifecycle.addObserver(downloadCoverLayout)
        // Must run after the title bar adapter is created above, because parseParams passes that
        // field into the task parameters.
        DownloadTaskManager(parseParams()).apply {
            bind(downloadCoverLayout, downloadCoverLayout)
        }.start()

    }

    private fun parseParams():DownloadTaskParams{
        // Missing string extras become empty strings, content_length defaults to 0 and
        // enable_blob_download to false; the user agent is read once here and captured by the
        // provider below.
        val userAgent = intent.getStringExtra("user_agent") ?: ""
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
                titleBarAdapter = webTitleBarAdapter,
                uaProvider = object : UserAgentProvider {
                    override fun getUA(): String {
                        // Each call logs only whether the captured user agent is empty, never its
                        // value.
                        val message = "ua is empty:${TextUtil.isEmpty(userAgent)}"
                        Log.i("WebContainerDownloadPage", message)
                        return userAgent
                    }
                },
                foregroundChecker = object : ForegroundChecker {
                    override fun isForeGround(): Boolean {
                        return currentPageVisible
                    }
                },
                isBlobDownload = intent.getBooleanExtra("enable_blob_download", false),
                webContainerActivity = null
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            lifecycle.removeObserver(downloadCoverLayout)
            // Reads the same extra that set isBlobDownload, so only blob downloads notify the
            // service; if getApi returns null, nothing is called.
            if (intent.getBooleanExtra("enable_blob_download",false)){
                ApiUtils.getApi(IWebBlobFileDownloader::class.java)?.onDownloadPageFinish()
            }
        } catch (ex: Throwable) {
            Log.e("WebContainerDownloadPage", "remove download page observer error", ex)
        }
    }

    override fun onPause() {
        super.onPause()
        currentPageVisible = false
    }

    override fun onResume() {
        super.onResume()
        currentPageVisible = true
    }

    override fun onStart() {
        super.onStart()
        currentPageVisible = true
        //pause状态变为visible就恢复下载状态
        if (pausedDownloadTask){
            // Example: leaving the page runs onStop, which pauses and sets the flag; returning
            // runs onStart, which resumes once and clears it. The first onStart after onCreate
            // finds the flag false and sends nothing.
            downloadCoverLayout.execute(WebDownloadCommand.RESUME)
            pausedDownloadTask = false
        }
    }

    override fun onStop() {
        super.onStop()
        currentPageVisible = false
        // Set on every stop regardless of task state, so the next onStart always sends RESUME.
        pausedDownloadTask = true
        downloadCoverLayout.execute(WebDownloadCommand.PAUSE)
        // 停止后手动分发一次 preDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Runs only when EnterTransitionCrashOptimizer has a context and the device is on
            // Lollipop or later; any throwable from the dispatch is ignored so onStop still
            // completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ex: Throwable) {
                }
            }
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context? {
        val newContext = super.createConfigurationContext(overrideConfiguration)
        // When the hook is disabled the plain context is returned; otherwise the context is
        // recorded under the hook key and the wrapped context from LanguageManager is returned.
        if (LanguageServiceImpl.isConfigurationHookDisabled()) {
            return newContext
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", newContext)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(newContext)
    }
}
