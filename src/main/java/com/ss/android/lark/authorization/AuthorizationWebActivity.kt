/*
 * Shows a web page whose address arrives as the "url" intent extra, in a web view with JavaScript
 * on, and copies each finished page's title into the title view. launch builds that intent, and
 * onCreate reads the extra, sets up the web view client and loads the page. The on-screen back
 * button and the system back key both end in one dispatcher callback, which steps back through web
 * history before finishing. Activity launches pass through a clipboard guard that can show a toast
 * and drop the launch. Configuration contexts are wrapped by the language manager unless its hook
 * is disabled.
 */
package com.ss.android.lark.authorization

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.authorization.databinding.ActivityAuthorizationWebBinding
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger
import com.suite.lark.emm.impl.ClipboardHook
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard
import me.ele.lancet.base.annotations.Skip

class AuthorizationWebActivity : AppCompatActivity() {
    companion object {
        init {
            Covode.recordClassIndex(70525)
            Covode.recordClassIndex(70526)
        }

        /**
         * Stores the address under the "url" key, the same key onCreate reads.
         */
        @JvmStatic
        fun launch(context: Context, url: String) {
            context.startActivity(Intent(context, AuthorizationWebActivity::class.java).apply {
                putExtra("url", url)
            })
        }
    }

    /**
     * Inflated on first access, which is setContentView in onCreate; every later use gets the same
     * views, so the listeners act on what is on screen.
     */
    val viewBinding by lazy { ActivityAuthorizationWebBinding.inflate(layoutInflater) }

    init {
        Covode.recordClassIndex(70530)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        // With no extra, the web view is never set up or loaded and stays blank, but back handling
        // is still registered below.
        intent.getStringExtra("url")?.also { url ->
            viewBinding.webView.apply {
                settings.javaScriptEnabled = true
                webViewClient = object : WebViewClient() {
                    init {
                        Covode.recordClassIndex(70527)
                    }

                    // Reads the title after every finished load, so links followed inside the view
                    // also update the header; the title can be null.
                    override fun onPageFinished(view: WebView, url: String?) {
                        super.onPageFinished(view, url)
                        viewBinding.title.text = view.title
                    }

                    // Returning false lets the web view load every navigation itself rather than
                    // handing it elsewhere.
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        return false
                    }
                }
                loadUrl(url)
            }
        }
        viewBinding.backButton.setOnClickListener(object : View.OnClickListener {
            init {
                Covode.recordClassIndex(70528)
            }

            override fun onClick(view: View?) {
                // Goes through the back dispatcher, so the button gets the same history-first
                // behavior as the system back key.
                onBackPressed()
            }
        })
        // The callback is created enabled and always consumes back: after opening page A and then
        // B, the first back returns to A and the second finishes the activity.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            init {
                Covode.recordClassIndex(70529)
            }

            override fun handleOnBackPressed() {
                if (viewBinding.webView.canGoBack()) {
                    viewBinding.webView.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Runs only when the optimizer holds a context and the API level is 21 or higher; any
        // Throwable from the forced pre-draw is swallowed, so onStop cannot fail here.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignored: Throwable) {
            }
        }
    }

    @Skip(
        "com.norriren.component.safemode.v2.crash.ui.SafeModeFinalActivity",
        "com.norriren.component.safemode.v2.crash.ui.SafeModeNormalActivity"
    )
    /**
     * With the guard off, the launch goes straight through. Otherwise, if the guard is not
     * bypassed, a blocked intent shows a toast and nothing is launched.
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        if (!ClipboardGuard.isEnabled()) {
            super.startActivityForResult(intent, requestCode, options)
            return
        }
        // 剪贴板保护：禁止向外部应用粘贴时提示并拦截
        if (!ClipboardGuard.isBypassed()) {
            if (ClipboardGuard.shouldBlock(this, intent)) {
                UDToast.show(
                    this,
                    UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp)
                )
                return
            }
        }

        // The block decision is worked out again and passed to the hook; the launch only happens
        // when intercept returns false.
        if (!ClipboardHook.intercept(ClipboardGuard.shouldBlock(this, intent), intent, this)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    /**
     * When the hook is active, the original context is reported, traced and logged, then returned
     * wrapped; otherwise it is returned unchanged.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration?): Context {
        val origin = super.createConfigurationContext(overrideConfiguration)
        if (!LanguageServiceImpl.isHookDisabled()) {
            LanguageManager.getInstance()
                .getHookReporter()
                .report(
                    "lancet_hook_create_configuration",
                    origin
                )
            ComponentLogger.record(
                "modules/biz/core/authorization/",
                "AuthorizationWebActivity",
                "75"
            )
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return LanguageManager.getInstance().getContextWrapper().wrap(origin)
        } else {
            return origin
        }
    }
}
