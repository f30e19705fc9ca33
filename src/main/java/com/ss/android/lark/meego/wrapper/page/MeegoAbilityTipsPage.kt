/*
 * Shows a full-screen notice when a link can't be opened in place. The launcher passes the link
 * and a Compatibility level as extras, and onCreate reads them to choose the icon and text. A
 * forced upgrade only shows an update prompt. A missing plugin starts the plugin install, and on
 * success the page reopens the link through getMeegoApi() and closes itself. The isDestroyed flag
 * and a weak reference guard those install callbacks, which can fire after the page is gone. A
 * link row lets the user open the same URL in a web page instead, unless MeegoUrlUtils says to
 * hide it.
 */
package com.ss.android.lark.meego.wrapper.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.utils.ICUUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.biz.core.api.UrlParams
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageHookConfig
import com.ss.android.lark.log.Log
import com.ss.android.lark.meego.api.FlutterBizScene
import com.ss.android.lark.meego.dependency.MeegoLogger
import com.ss.android.lark.meego.dependency.MeegoState
import com.ss.android.lark.meego.dependency.PluginInstallCallback
import com.ss.android.lark.meego.wrapper.MeegoModule
import com.ss.android.lark.meego.wrapper.compatibility.Compatibility
import com.ss.android.lark.meego.wrapper.util.MeegoUrlUtils
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.utils.ViewUtils
import com.suite.lark.component.logger.trace.ComponentLogger as CallSiteLogger
import java.lang.ref.WeakReference

class MeegoAbilityTipsPage : BaseFragmentActivity() {
    /**
     * Link to reopen; onCreate stores an empty extra as null, so later code only has to test for
     * null.
     */
    var url: String? = null
    var compatibility: Compatibility? = null
    /**
     * Set in onDestroy and checked by the install callbacks, so a finished page never reopens the
     * link or shows a toast.
     */
    private var isDestroyed: Boolean = false
    /**
     * onSuccess only reopens the link while this reference still resolves.
     */
    private var mActivityReference: WeakReference<Activity>? = null
    companion object{
        @JvmStatic
        fun openTipsPage(context: Context, url: String?, compatibility:Compatibility) {
            val intent = Intent(context, MeegoAbilityTipsPage::class.java)
            // NEW_TASK lets callers start the page from a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("url", url)
            intent.putExtra("compatibility", compatibility)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityReference = WeakReference(this)
        // The safe cast means a missing or wrongly typed extra leaves compatibility null, and that
        // case falls to the unsupported branch below.
        compatibility = intent.getSerializableExtra("compatibility") as? Compatibility
        url = intent?.let {
            val tmp = it.getStringExtra("url")
            // Example: an extra of "" becomes null, so onSuccess skips reopening and the web link
            // row is hidden.
            if (tmp != null && tmp.isNotEmpty()) {
                tmp
            } else {
                null
            }
        }
        MeegoLogger.info("onCreated, compatibility:$compatibility url: $url")
        setContentView(R.layout.activity_tips_meego)
        // Only FORCE_UPGRADE and PLUGIN_NOT_INSTALLED change the layout; REMIND_UPGRADE, null and
        // any other value just log an error and keep the layout's defaults.
        when (compatibility) {
            Compatibility.FORCE_UPGRADE -> {
                findViewById<AppCompatImageView?>(R.id.meego_icon)?.setImageResource(R.drawable.illustration_empty_neutral_to_be_upgraded)
                // Puts the app's display name into the APP_DISPLAY_NAME placeholder of the update
                // message.
                val appName = ICUUtils.icuFormat(
                    UIHelper.getString(R.string.Meego_Shared_MobileCommon_UnableToViewPleaseUpdateApp_EmptyState),
                    "APP_DISPLAY_NAME", UIHelper.getAppName()
                )
                findViewById<TextView?>(R.id.meego_text)?.text = appName
            }
            Compatibility.PLUGIN_NOT_INSTALLED -> {
                // The callbacks below can arrive after the page is gone, which is why each one
                // checks isDestroyed before touching the UI.
                MeegoState.PluginHolder.getPlugin().installOrUpdatePluginIfNeed(object : PluginInstallCallback {
                    override fun onProgress(i: Int) {
                    }

                    override fun onStart() {
                    }

                    override fun onSuccess() {
                        if (!isDestroyed) {
                            val activity = mActivityReference?.get()
                            if (activity != null) {
                                url?.let {
                                    // With the plugin now present, reopens the original link in
                                    // the MEEGO scene and closes this notice; without a link,
                                    // nothing happens and the page stays.
                                    MeegoModule.getMeegoApi().open(
                                        FlutterBizScene.MEEGO,
                                        this@MeegoAbilityTipsPage,
                                        it,
                                        UrlParams.newBuilder().build()
                                    )
                                    finish()
                                }
                            }
                        }
                    }

                    override fun onFailed(message: String) {
                        if (!isDestroyed) {
                            // On failure the page stays open, so the web link row is still
                            // available.
                            ViewUtils.showToastShort(UIHelper.getString(R.string.Lark_Legacy_LoadingFailed))
                        }
                    }
                })
                findViewById<AppCompatImageView?>(R.id.meego_icon)?.setImageResource(R.drawable.meego_upgrading)
                findViewById<TextView?>(R.id.meego_text)?.setText(R.string.Lark_Shared_Project_UpgradingGoToWeb_Text)
            }
            else -> {
                MeegoLogger.error("unsupported compatibility type!")
            }
        }
        findViewById<CommonTitleBar>(R.id.meego_title_bar)?.setLeftClickListener {
            finish()
        }
        // The link row shows only for a non-empty URL that MeegoUrlUtils doesn't flag to hide;
        // otherwise it is removed from the layout.
        if (!url.isNullOrEmpty() && !MeegoUrlUtils.shouldHideWebLink(Uri.parse(url))) {
            findViewById<TextView>(R.id.meego_link)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.meego_link)?.setOnClickListener {
                openUrlInWebPage()
            }
        } else {
            findViewById<TextView>(R.id.meego_link)?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
    }

    /**
     * Passes the configuration context through LanguageManager's wrapper and records the hook,
     * unless LanguageHookConfig disables it, in which case the plain context is returned.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageHookConfig.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getMonitor().record("lancet_hook_create_configuration", context)
        CallSiteLogger.log("modules/biz/meego/meego/", "MeegoAbilityTipsPage", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    override fun onStop() {
        super.onStop()
        // if we enabled transition crash optimizer, we should run PreDraw callbacks when onStop
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Any error from the forced pre-draw dispatch is swallowed, so onStop always
            // completes.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                }
            } catch (ignore: Throwable) {
            }
        }
    }

    fun openUrlInWebPage() {
        if (url != null) {
            // Converts the link to its force-webview form before handing it to the web opener,
            // then closes this page.
            val url = MeegoUrlUtils.getForceWebviewUrl(url!!)
            MeegoState.WebOpener.open(this, url)
            finish()
        } else {
            // onCreate stores empty links as null, so this branch covers both cases.
            MeegoLogger.info("openUrlInWebPage, url is null or empty")
        }
    }
}
