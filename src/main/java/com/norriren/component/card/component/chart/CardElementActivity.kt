/*
 * Hosts a Lynx container that renders a card element in a landscape screen without the status bar.
 * onCreate records the orientation that was originally requested and then forces landscape. It
 * applies cutout insets through WindowInsetsHelper and builds the container, using the
 * "global_props" intent extra as global data. It then loads either a debug URL or the configured
 * JS template, passing the static sShareData in both cases. sShareData must be set through
 * setShareData before launch. onDestroy clears it only when onSaveInstanceState never ran, so an
 * instance recreated from saved state can still read it.
 */
package com.norriren.component.card.component.chart

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.air.AirActivity
import com.norriren.component.card.CardManager
import com.norriren.component.card.cardcontainer.CardConfigLoader
import com.norriren.component.card.cardcontainer.CardContainerContext
import com.norriren.component.card.component.CardResourceProvider
import com.norriren.component.card.util.UrlValidator
import com.norriren.framework.utils.DevEnvUtil
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.lynxkit.container.ILarkLynxContainer
import com.ss.android.lark.lynxkit.container.LarkLynxContainerBuilder
import com.ss.android.lark.openplatform.infra.util.ActivityUtil
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.StatusBarUtil
import com.suite.lark.component.logger.trace.ComponentLogger

class CardElementActivity : AirActivity() {

    companion object {
        /**
         * Call this before starting the activity, because onCreate reads the value only once.
         */
        fun setShareData(sShareData: String?) {
            CardElementActivity.sShareData = sShareData
        }

        @JvmField
        var sShareData: String? = null
    }

    /**
     * This is assigned in buildContainer during onCreate. onDestroy uses it unconditionally.
     */
    private lateinit var mLynxContainer: ILarkLynxContainer
    private fun buildContainer(globalProps: String?): View {
        val context = CardContainerContext()
        val lifeCycle = PreviewLynxLifecycle()
        // The same "UniversalCard" tag is used for the JS context, the custom components and the
        // bridge method dispatcher.
        val builder = LarkLynxContainerBuilder(this)
            .tagForJsContext("UniversalCard")
            .tagForCustomComponent("UniversalCard")
            .containerContext(context)
            .tagForBridgeMethodDispatcher("UniversalCard")

        builder.lynxViewLifeCycle(lifeCycle)

        mLynxContainer = builder.setEnableUserCodeCache(true)
            .setResourceProvider(
                "EXTERNAL_JS_SOURCE",
                CardResourceProvider()
            )
            .setCodeCacheSourceUrl("local://open_card")
            .build()

        val lynxView = mLynxContainer.getLynxView()
        // Global data is pushed only when the intent carries the extra.
        globalProps?.let { mLynxContainer.updateGlobalData(it) }

        lynxView.isFocusable = false
        return lynxView
    }

    private fun getDebugUrl(): String? {
        return CardManager.getDependency().getDebugUrl()
    }

    // Applies the app's language settings to the configuration context.
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val configurationContext = super.createConfigurationContext(overrideConfiguration)
        // When the language hook is disabled, the plain configuration context is returned without
        // recording or wrapping.
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return configurationContext
        }
        val languageManager = LanguageManager.getInstance()
        // The context is recorded with the hook recorder first, and then a wrapped copy is
        // returned.
        languageManager.getHookRecorder().record(
            "lancet_hook_create_configuration",
            configurationContext
        )
        ComponentLogger.trace("modules/biz/openplatform/universalcard/", "CardElementActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(configurationContext)
    }

    override fun finish() {
        // Only on SDK levels above UPSIDE_DOWN_CAKE does this restore the orientation captured in
        // onCreate before finishing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requestedOrientation = originOrientation
        }
        super.finish()
    }

    /**
     * This stays at 0 until onCreate runs, and 0 is the value of SCREEN_ORIENTATION_LANDSCAPE.
     */
    private var originOrientation = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // The value is captured before landscape is forced, because otherwise finish would restore
        // landscape.
        originOrientation = requestedOrientation
        // A new orientation is requested only when the current one differs.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        setContentView(R.layout.activity_chart_preview)

        StatusBarUtil.hideStatusBar(this)
        ActivityUtil.setup(this)
        val rootView = findViewById<View>(R.id.root)

        val window = window
        val cardContainer = findViewById<View>(R.id.root_container)
        // Adjusts the container padding and, where supported, the cutout handling.
        WindowInsetsHelper.applyWindowInsets(rootView, window, cardContainer)

        val shareData: String? = sShareData

        val lynxView = buildContainer(intent.getStringExtra("global_props"))
        findViewById<ViewGroup>(R.id.root_container).addView(lynxView)
        val debugUrl: String? = getDebugUrl()
        // The debug URL is used only when the app is a develop package and UrlValidator accepts
        // the URL. In every other case the template comes from CardConfigLoader.
        val debugable: Boolean =
            DevEnvUtil.isDevelopPackage(LarkContext.getApplication()) && UrlValidator.isValid(
                debugUrl
            )
        if (debugable) {
            if (debugUrl != null) {
                mLynxContainer.loadUrl(debugUrl, shareData)
            }
        } else {
            val config: CardConfigLoader.CardConfig? =
                CardConfigLoader().load()
            // Nothing is loaded when the config is null or has no jsSource, and only the missing
            // jsSource case is logged.
            if (config != null) {
                val jsSource = config.jsSource
                if (jsSource != null) {
                    mLynxContainer.loadTemplate(jsSource, shareData)
                } else {
                    ComponentLogger.trace("modules/biz/openplatform/universalcard/", "CardElementActivity", "71")
                    Log.e("CardElementActivity", "js erro")
                }
            }
        }

        val closeIcon = findViewById<View>(R.id.close_icon)
        closeIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        mLynxContainer.destroy()
        // If the state was saved, the shared data is kept for the recreated instance. Otherwise it
        // is cleared, so a later launch does not see stale data.
        if (!hasCalledSaveInstance) {
            sShareData = null
        }
    }

    /**
     * This is set once the state has been saved and is never reset for this instance.
     */
    private var hasCalledSaveInstance = false
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        hasCalledSaveInstance = true
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw callbacks for the enter-transition crash workaround.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Any exception from the forced pre-draw dispatch is swallowed, so onStop always
            // completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (throwable: Throwable) {
                }
            }
        }
    }
}
