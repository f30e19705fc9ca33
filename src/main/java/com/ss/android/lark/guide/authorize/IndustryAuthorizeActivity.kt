/*
 * Shows a web page where the user completes an authorization step, then opens the main window.
 * onCreate reads the link from the "ug_authorize_link" extra and either goes straight to startMain
 * or builds the page URL and loads it. A JavaScript bridge reports the authorization result; on
 * success, tab data is refreshed behind a loading toast before leaving. Loading is watched by a
 * 10-second timeout job and by WebViewClient error callbacks, which coordinate through the
 * isError, hasRetry and timeoutJob fields. startMain resets the authorizer, launches the main
 * window, cancels the timeout and finishes the activity.
 */
package com.ss.android.lark.guide.authorize

import android.content.Context
import android.content.res.Configuration
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.loading.LoadingToastFactory
import com.norriren.component.universe_design.util.DarkModeUtils
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.UIGetDataCallback
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.forsetiutils.ForsetiFlags
import com.ss.android.lark.guide.GuideImpl
import com.ss.android.lark.guide.GuideManager
import com.ss.android.lark.guide.util.AuthorizeUrlBuilder
import com.ss.android.lark.guide.ui.binding.IndustryAuthorizeBinding
import com.ss.android.lark.guide_api.GuideApi
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import java.net.HttpURLConnection
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IndustryAuthorizeActivity : BaseFragmentActivity() {

    /**
     * Set once the single 401 retry has been scheduled, so a second main-frame 401 goes to
     * startMain instead of retrying again.
     */
    @JvmField
    var hasRetry: Boolean = false
    /**
     * Set by the error callbacks so that onPageFinished for a failed load leaves the loading view
     * alone; cleared just before the retry reload.
     */
    @JvmField
    var isError: Boolean = false
    /**
     * The pending load timeout; it is cancelled and nulled when the page first finishes while
     * loading is shown, or in startMain.
     */
    @JvmField
    var timeoutJob: Job? = null

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    val viewBinding by lazy {
        IndustryAuthorizeBinding.inflate(layoutInflater)
    }

    /**
     * On Lollipop and above, when EnterTransitionCrashOptimizer holds a context, forces a pre-draw
     * dispatch on the decor view; any Throwable is swallowed so it cannot escape onStop.
     */
    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * The empty body consumes back presses, so the user cannot back out; the page is left through
     * startMain or an external jump.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        // The light-status-bar flag used below needs API 23, so all status bar styling is limited
        // to that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Status bar color changes are intercepted for windows belonging to MainActivity
            val simpleName = window.context.javaClass.simpleName
            if (ForsetiFlags.ForsetiFlag.isEnabled() && "MainActivity" == simpleName) {
                Log.i("Forseti_hook", "intercept setStatusBarColor，this window's context: $simpleName")
                Log.i("Forseti_hook", android.util.Log.getStackTraceString(Throwable()))
            } else {
                window.statusBarColor = Color.TRANSPARENT
            }
            // Both branches lay content out behind the status bar; only light mode adds
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR to request dark icons.
            if (DarkModeUtils.isDarkMode(this)) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }

        val link = intent.getStringExtra("ug_authorize_link")
        // With a null or empty link there is no page to show, so the flow goes straight to the
        // main window.
        if (link.isNullOrEmpty()) {
            Log.e(TAG, "authorize link is empty")
            startMain()
        } else {
            initWebView(link)
        }
    }

    /**
     * Unless LanguageServiceImpl says to skip, each created configuration context is recorded in
     * the language hooker and returned wrapped by the LanguageManager context wrapper.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.shouldSkipConfigurationHook()) {
            return context
        }
        LanguageManager.get().hooker.put("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.get().contextWrapper.wrap(context)
    }

    /**
     * Appends device_id and is_dark_mode ("true" or "false") to the link, registers the bridge and
     * the client, starts the timeout and only then calls loadUrl, so the timeout covers the whole
     * load.
     */
    private fun initWebView(link: String) {
        val params = mutableMapOf<String, String>()
        params["device_id"] = GuideManager.get().passportDependency.deviceId
        params["is_dark_mode"] = DarkModeUtils.isDarkMode(this).toString()
        val url = AuthorizeUrlBuilder.build(link, params)
        viewBinding.webView.addBridge(AuthorizeBridge(object : AuthorizeBridge.Listener {
            override fun onAuthorizeFinish(authorized: Boolean) {
                Log.i(TAG, "onAuthorizeFinish, isAuthorized: $authorized")
                // runOnUiThread keeps the toast and navigation on the main thread whichever thread
                // the bridge calls from.
                runOnUiThread {
                    if (authorized) {
                        val dialog = LoadingToastFactory.create(
                            this@IndustryAuthorizeActivity,
                            R.string.Lark_Shared_OnboardingOrientation_Loading_Text
                        )
                        dialog.show()
                        // Success and failure both cancel the toast and go to startMain, so a
                        // failed tab refresh does not keep the user here.
                        GuideManager.get().fetchAndUpdateTabData(object : UIGetDataCallback<Unit>() {
                            override fun onSuccessed(data: Unit?) {
                                Log.i(TAG, "updateTabConfig success")
                                dialog.cancel()
                                startMain()
                            }

                            override fun onErrored(err: ErrorResult) {
                                Log.e(TAG, "updateTabConfig error", err)
                                dialog.cancel()
                                startMain()
                            }
                        })
                    } else {
                        startMain()
                    }
                }
            }

            override fun onJump(url: String) {
                runOnUiThread {
                    try {
                        // If no activity can handle the URL, the exception is logged and the user
                        // stays on the page.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        Log.i(TAG, "onJump success, url: $url")
                    } catch (e: Throwable) {
                        Log.e(TAG, "onJump error, url: $url", e)
                    }
                }
            }
        }))
        viewBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Guards run in order: failed load, activity no longer running, then loading
                // already hidden. Only the first finish while loading is visible hides it and
                // cancels the timeout.
                if (isError) {
                    Log.w(TAG, "onPageFinished with error")
                    return
                }
                if (!UIUtils.isActivityRunning(this@IndustryAuthorizeActivity)) {
                    Log.w(TAG, "onPageFinished but activity finished")
                    return
                }
                if (viewBinding.llLoading.visibility != View.VISIBLE) {
                    Log.w(TAG, "onPageFinished but loading is not visible")
                    return
                }
                Log.i(TAG, "onPageFinished")
                viewBinding.llLoading.visibility = View.GONE
                timeoutJob?.cancel()
                timeoutJob = null
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e(TAG, "onReceivedError, errorCode: $errorCode, description: $description, failingUrl: $failingUrl")
                // Errors reported here leave at once, with no retry.
                isError = true
                startMain()
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                Log.e(TAG, "onReceivedHttpError, url: ${request.url}, statusCode: ${errorResponse.statusCode}, reasonPhrase: ${errorResponse.reasonPhrase}")
                // Sub-resource HTTP errors are only logged; just main-frame errors change the
                // flow.
                if (!request.isForMainFrame) {
                    return
                }
                isError = true
                // A single 401 is retried once after a short delay
                if (errorResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && !hasRetry) {
                    hasRetry = true
                    // Example: the first 401 sets hasRetry, waits 1000 ms, clears isError and
                    // reloads the same URL. The timeout job is not restarted, so the retry must
                    // finish within the original 10 s window.
                    lifecycleScope.launch {
                        val retryTimeGap = 1000L
                        delay(retryTimeGap)
                        Log.i(TAG, "onReceivedHttpError, retry loadUrl after ${retryTimeGap}ms")
                        isError = false
                        viewBinding.webView.loadUrl(url)
                    }
                } else {
                    startMain()
                }
            }
        }

        // If neither onPageFinished nor startMain cancels it, startMain runs after 10000 ms;
        // lifecycleScope also cancels it when the activity is destroyed.
        timeoutJob = lifecycleScope.launch {
            val loadUrlTimeoutInMilliseconds = 10000L
            delay(loadUrlTimeoutInMilliseconds)
            Log.e(TAG, "load url timeout in ${loadUrlTimeoutInMilliseconds}ms")
            startMain()
        }

        viewBinding.webView.loadUrl(url)
        Log.i(TAG, "loadUrl: $url")
    }

    /**
     * Reached from the timeout, the error callbacks, the bridge result and the empty-link case.
     * The posted block runs on the UI thread.
     */
    fun startMain() {
        Log.i(TAG, "startMain")
        runOnUiThread {
            (GuideApi.get() as? GuideImpl)?.industryAuthorizer?.reset()

            // The forwarded extras are the activity's own extras with the authorize link removed,
            // or an empty Bundle if there were none.
            val bundle = intent.extras ?: Bundle()
            bundle.remove("ug_authorize_link")
            GuideManager.get().launchMainWindow(this, "", bundle)

            // Cancelling here stops a pending timeout from calling startMain again after this
            // call.
            timeoutJob?.cancel()
            timeoutJob = null

            finish()
        }
    }

    companion object {
        private const val TAG: String = "IndustryAuthorizePage"
    }
}
