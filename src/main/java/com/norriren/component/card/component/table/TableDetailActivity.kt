/*
 * Shows a table card's detail page by hosting a view container and rendering a card template into
 * it. The caller passes card properties and global properties as intent string extras, and may
 * first publish shared card data through the companion's weak reference. onCreate builds the
 * container, attaches its view under the root container, then renders either the debug URL or the
 * template URL from the config loader. Final destruction clears the weak reference, while onStop
 * re-dispatches pre-draw when the transition optimizer has a context.
 */
package com.norriren.component.card.component.table

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.card.CardManager
import com.norriren.component.card.cardcontainer.CardConfigLoader
import com.norriren.component.card.cardcontainer.CardContainerContext
import com.norriren.component.card.cardcontainer.CardShareData
import com.norriren.component.card.component.CardResourceProvider
import com.norriren.component.card.component.chart.PreviewLynxLifecycle
import com.norriren.component.card.util.UrlValidator
import com.norriren.framework.utils.DevEnvUtil
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.lynxkit.container.ILarkLynxContainer
import com.ss.android.lark.lynxkit.container.LarkLynxContainerBuilder
import com.ss.android.lark.utils.LarkContext
import com.suite.lark.component.logger.trace.ComponentLogger
import java.lang.ref.WeakReference

class TableDetailActivity : BaseFragmentActivity() {

    companion object {
        /**
         * A plain static field for Java callers; being weak, it never keeps the shared data alive
         * by itself, and it is read only in onCreate.
         */
        @JvmField
        var shareDataRef: WeakReference<CardShareData>? = null

        /**
         * Must be called before the activity is created for onCreate to see the data; passing null
         * drops any earlier reference.
         */
        fun setShareDataRef(ref: WeakReference<CardShareData>?) {
            shareDataRef = ref
        }
    }

    /**
     * Assigned in buildContainer during onCreate and read again in onDestroy, so it relies on
     * onCreate having run.
     */
    private lateinit var mLynxContainer: ILarkLynxContainer

    /**
     * Builds the container with the UniversalCard tags for JS context, custom components and
     * bridge dispatch, plus a code cache keyed to a local URL and a provider for external JS
     * sources.
     */
    private fun buildContainer(globalData: String?): View {
        val containerContext = CardContainerContext()

        mLynxContainer = LarkLynxContainerBuilder(this).apply {
            tagForJsContext("UniversalCard")
            tagForCustomComponent("UniversalCard")
            containerContext(containerContext)
            tagForBridgeMethodDispatcher("UniversalCard")
            lynxViewLifeCycle(PreviewLynxLifecycle())
            setEnableUserCodeCache(true)
            setResourceProvider("EXTERNAL_JS_SOURCE", CardResourceProvider())
            setCodeCacheSourceUrl("local://open_card")
        }.build()

        val lynxView = mLynxContainer.getLynxView()
        // Global data is pushed before any render; null global props skip the update.
        globalData?.let { mLynxContainer.updateGlobalData(it) }
        lynxView.isFocusable = false
        return lynxView
    }


    private fun getDebugUrl(): String? {
        return CardManager.getDependency().getDebugUrl()
    }

    // Lets the language module wrap the context unless hooking is skipped
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val superContext = super.createConfigurationContext(overrideConfiguration)
        // When hooking is skipped, the super context is returned unwrapped and no monitor event or
        // log is emitted.
        if (LanguageServiceImpl.shouldSkipHook()) return superContext

        LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", superContext)
        ComponentLogger.logLocation("modules/biz/openplatform/universalcard/", "TableDetailActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")

        return LanguageManager.getInstance().getContextWrapper().wrap(superContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.table_detail)

        // Either extra may be null; props goes to render unchanged.
        val props = intent.getStringExtra("props")
        val globalProps = intent.getStringExtra("global_props")

        val lynxView = buildContainer(globalProps)
        val rootContainer = findViewById<ViewGroup>(R.id.root_container)
        rootContainer.addView(lynxView)

        val debugUrl: String? = getDebugUrl()

        val isDevelop = DevEnvUtil.isDevelopPackage(LarkContext.getApplication())
        val params = mutableMapOf<String, Any?>()

        // The share data is added only while the weak reference still resolves; once it is
        // collected, the page renders without it.
        shareDataRef?.get()?.let {
            params["card_share_data"] = it
        }
        // Always set, telling the template it is running in the detail page.
        params["in_detail"] = true

        // The debug URL is used only in a development package and only when it passes validation;
        // otherwise the loaded template is used, so a release build ignores any debug URL.
        if (isDevelop && UrlValidator.isValid(debugUrl)) {
            debugUrl?.let { mLynxContainer.render(it, props, params) }
        } else {
            // A null template or template URL leaves the container without a render, and only the
            // missing URL is logged.
            val template = CardConfigLoader().loadTemplate()
            if (template != null) {
                val js = template.getTemplateUrl()
                if (js != null) {
                    mLynxContainer.render(js, props, params)
                } else {
                    ComponentLogger.logLocation("modules/biz/openplatform/universalcard/", "TableDetailActivity", "64")
                    Log.e(TAG, "js erro")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the container after the base teardown.
        mLynxContainer.destroy()
        // Cleared so the static field does not outlive this page; kept across recreation.
        if (!isChangingConfigurations) shareDataRef = null
    }

    override fun onStop() {
        super.onStop()
        // Dispatch pre-draw once more while the enter-transition crash optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any throwable from the forced pre-draw is swallowed so onStop still completes.
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {
                // Ignore
            }
        }
    }
}
