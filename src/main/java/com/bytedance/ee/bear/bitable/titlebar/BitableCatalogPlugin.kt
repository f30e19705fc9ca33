/*
 * Mounts a catalog bar in the document title bar and drives it from the page through the
 * biz.bitable.setCatalog bridge call. On attach it creates a CatalogView inside
 * titleContentLayout, reserves that space for bitable documents, registers for permission
 * callbacks and builds the analytics object. Each setCatalog message either fills and shows the
 * bar or hides it, and sends taps back to the page. Permission-denied callbacks hide the bar by
 * id, and the permission listener is removed on detach.
 */
package com.bytedance.ee.bear.bitable.titlebar

import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.bitable.common.analytic.AnalyticDependencies
import com.bytedance.ee.bear.bitable.common.analytic.AnalyticDependenciesImpl
import com.bytedance.ee.bear.bitable.common.analytic.BitableAnalytic
import com.bytedance.ee.bear.bitable.common.onboarding.BitableOnboardingStep
import com.bytedance.ee.bear.bitable.common.viewmodel.BitableCommonViewModel
import com.bytedance.ee.bear.browser.plugin.BrowserUiContainer
import com.bytedance.ee.bear.contract.DocEventHost
import com.bytedance.ee.bear.document.DocumentFragmentHost
import com.bytedance.ee.bear.document.DocumentPlugin
import com.bytedance.ee.bear.document.permapply.PermApplyPlugin
import com.bytedance.ee.bear.jsbridge.JsCallback
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler
import com.bytedance.ee.bear.onboarding.export.OnboardingService
import com.bytedance.ee.log.Logger
import com.ss.android.lark.docs.icon.type.DocumentTypes
import com.ss.android.lark.kacrc.R
import org.koin.java.KoinJavaComponent

/**
 * Bitable 目录栏插件
 */
class BitableCatalogPlugin : DocumentPlugin(), PermApplyPlugin.PermListener {
    /**
     * Found by id on attach. If the container has no LinearLayout there, this stays null and the
     * catalog view is created but not added.
     */
    private var findView: LinearLayout? = null // 挂载目录栏的View
    var catalogView: CatalogView? = null // 目录栏View
    var isBitable = false
    /**
     * Set at the end of onAttachToUIContainer, so reading it earlier throws. The onboarding step
     * uses it.
     */
    lateinit var analytic: BitableAnalytic

    /**
     * Looks up the view by id in the container rather than using catalogView; if the lookup
     * returns null, nothing happens.
     */
    override fun onShowForbidden() {
        uiContainer.findViewById(R.id.bitable_catelog)?.visibility = View.GONE
    }

    override fun onShowNoPermission() {
        uiContainer.findViewById(R.id.bitable_catelog)?.visibility = View.GONE
    }

    override fun getBridgeHandlers(handlersHolder: MutableMap<String, JsTypedRequestHandler<*>>) {
        handlersHolder["biz.bitable.setCatalog"] = SetCatalogHandler()
    }

    override fun onAttachToUIContainer(host: DocumentFragmentHost, uiContainer: BrowserUiContainer?) {
        super.onAttachToUIContainer(host, uiContainer)
        findView = uiContainer?.findViewById(R.id.titleContentLayout) as? LinearLayout
        // Starts GONE, so non-bitable documents show nothing until a valid catalog arrives.
        catalogView = CatalogView(context)
        catalogView?.run {
            visibility = View.GONE
            findView?.addView(this)
        }

        // For a bitable document, INVISIBLE keeps the bar's space reserved until the first catalog
        // arrives.
        isBitable = docViewModel.isType(DocumentTypes.BITABLE)
        if (isBitable) {
            catalogView?.visibility = View.INVISIBLE
        }

        // Registers as PermListener so the two hide callbacks above can be delivered; it is
        // removed again in onDetachFromHost.
        findPlugin(PermApplyPlugin::class.java)?.run {
            addPermCallback(this@BitableCatalogPlugin)
        }
        val docEventHost = KoinJavaComponent.get(DocEventHost::class.java)
        val bearUrl = docViewModel.bearUrl
        val commonViewModel = viewModel(BitableCommonViewModel::class.java)
        val analyticDependencies: AnalyticDependencies = AnalyticDependenciesImpl(docEventHost, bearUrl, commonViewModel)
        analytic = BitableAnalytic(analyticDependencies)
    }

    override fun onDetachFromHost(host: DocumentFragmentHost) {
        findPlugin(PermApplyPlugin::class.java)?.run {
            removePermCallback(this@BitableCatalogPlugin)
        }
        super.onDetachFromHost(host)
    }

    private inner class SetCatalogHandler : JsTypedRequestHandler<BitableCatalogModel> {
        /**
         * Overwritten on every message, and the click listener reads it at tap time, so a tap
         * always answers through the most recent callback.
         */
        var callback: JsCallback? = null
        /**
         * Kept per handler instance, so the intro is requested at most once even if the guide has
         * not yet recorded the key as seen.
         */
        private var introPending: Boolean = true

        override fun handle(model: BitableCatalogModel?, callback: JsCallback?) {
            handleSetCatalog(model, callback)
        }

        fun handleSetCatalog(catalogModel: BitableCatalogModel?, callback: JsCallback?) {
            Logger.i(TAG, "BitableSetCatalogHandler received: $catalogModel ")
            this.callback = callback
            if (catalogModel != null && catalogModel.isValid()) {
                catalogView?.visibility = View.VISIBLE
                catalogView?.setCatalog(catalogModel)
                catalogView?.setCatalogClickListener(View.OnClickListener {
                    val json = JSONObject()
                    json["id"] = "catalog"
                    // Sends {"id":"catalog"} to the page. Nothing is sent if the latest callback
                    // was null.
                    this@SetCatalogHandler.callback?.onResult(json)
                })

                val guide = KoinJavaComponent.get(OnboardingService::class.java).guide
                // Requires a bitable document, a pending flag and an unseen key. For example, a
                // second setCatalog after the intro was requested skips this because introPending
                // is already false.
                if (introPending && isBitable && !guide.hasSeen("mobile_bitable_expose_catalog_intro")) {
                    introPending = false
                    // Posting delays the guide until the current message finishes, after the bar
                    // has been made visible and filled above.
                    catalogView?.post(Runnable {
                        guide.show(BitableOnboardingStep(analytic), activity)
                    })
                }
            } else {
                // A null model, or one with both names empty, hides the bar completely and gives
                // up the space that INVISIBLE reserved.
                catalogView?.visibility = View.GONE
            }
        }
    }

    companion object {
        const val TAG = "BitableCatalogPlugin"
    }
}
