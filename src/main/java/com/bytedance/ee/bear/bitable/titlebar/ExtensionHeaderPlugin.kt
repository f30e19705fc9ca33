/*
 * Adapts the custom header for bitable pages. It registers its own handler for the
 * "biz.navigation.setCustomHeader" bridge call and, when the config carries a bitable catalog,
 * shows the title as a clickable catalog entry. Before the base handler runs, the handler rewrites
 * the title config into a "catalog" item with a fold button. decorateHeader wires taps through
 * CatalogClickListener, so they reach the view model delegate as "catalog" clicks. Whether the
 * view is immersive is a mutable flag.
 */
package com.bytedance.ee.bear.bitable.titlebar

import com.bytedance.ee.bear.document.customheader.CustomHeaderConfig
import com.bytedance.ee.bear.document.customheader.CustomHeaderFragment
import com.bytedance.ee.bear.document.customheader.CustomHeaderPlugin
import com.bytedance.ee.bear.document.customheader.CustomHeaderViewModel
import com.bytedance.ee.bear.jsbridge.JsCallback
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler

class ExtensionHeaderPlugin(var isImmersive: Boolean) : CustomHeaderPlugin() {

    override fun isViewImmersive(): Boolean {
        return isImmersive
    }

    override fun getBridgeHandlers(
        handlersHolder: MutableMap<String, JsTypedRequestHandler<*>>) {
        super.getBridgeHandlers(handlersHolder)
        // This is registered after super, so it replaces any handler the base class put under the
        // same key.
        handlersHolder["biz.navigation.setCustomHeader"] = SetCustomHeaderHandler()
    }

    override fun decorateHeader(
        config: CustomHeaderConfig?,
        customHeaderFragment: CustomHeaderFragment,
        viewModel: CustomHeaderViewModel
    ) {
        (config as? BitableHeaderConfig)?.bitableCatalog?.let {
            // This runs only for a BitableHeaderConfig with a non-null catalog, and the return
            // skips the default decoration entirely.
            customHeaderFragment.setTitleCatalog(
                true,
                it.viewName,
                it.getIcon(context),
                CatalogClickListener(viewModel)
            )
            return
        }
        super.decorateHeader(config, customHeaderFragment, viewModel)
    }

    inner class SetCustomHeaderHandler : CustomHeaderHandler<BitableHeaderConfig>() {
        override fun applyCatalogTitle(config: BitableHeaderConfig?, callback: JsCallback) {
            // no need to override title, we can override it only if catalog is set
            if (translateInVc && config?.bitableCatalog != null) {
                with(config) {
                    // The id matches the item name that CatalogClickListener reports on tap.
                    titleConfig?.id = "catalog"
                    titleConfig?.showFoldBtn = true
                    titleConfig?.title = bitableCatalog?.viewName
                }
            }
            // The base handler always runs, receiving the config whether or not its title was
            // rewritten above.
            super.applyCatalogTitle(config, callback)
        }
    }
}
