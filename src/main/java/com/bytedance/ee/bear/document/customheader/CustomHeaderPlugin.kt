package com.bytedance.ee.bear.document.customheader

import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.browser.plugin.TitleBarState
import com.bytedance.ee.bear.document.DocumentFragment
import com.bytedance.ee.bear.document.DocumentPlugin
import com.bytedance.ee.bear.jsbridge.JsCallback
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler
import android.view.View

/**
 * Shows the header the page sets in place of the title bar (over the page when immersive). A tap
 * on the header's item answers the page's call with the item's id.
 */
open class CustomHeaderPlugin : DocumentPlugin() {
    open fun isViewImmersive(): Boolean = false

    fun isInVc(): Boolean = host.documentContainer.arguments?.getBoolean(DocumentFragment.ARG_IN_VC) ?: false

    override fun getBridgeHandlers(handlersHolder: MutableMap<String, JsTypedRequestHandler<*>>) {
        super.getBridgeHandlers(handlersHolder)
        handlersHolder["biz.navigation.setCustomHeader"] = DefaultHandler()
    }

    private inner class DefaultHandler : CustomHeaderHandler<CustomHeaderConfig>()

    /** The page's "set custom header" call; this plugin shows the header. */
    abstract inner class CustomHeaderHandler<T : CustomHeaderConfig> : JsTypedRequestHandler<T> {
        /** Whether the page shows inside a meeting, where the header's title is turned into items there. */
        val translateInVc: Boolean
            get() = isInVc()

        override fun handle(data: T?, callback: JsCallback) {
            applyCatalogTitle(data, callback)
        }

        open fun applyCatalogTitle(config: T?, callback: JsCallback) {
            showHeader(config, callback)
        }
    }

    fun showHeader(config: CustomHeaderConfig?, callback: JsCallback) {
        if (isUIContainerDetached) return
        val viewModel = viewModel(CustomHeaderViewModel::class.java)
        viewModel.delegate = CustomHeaderViewModel.Delegate { id, extra ->
            callback.onResult(JSONObject().apply {
                put("id", id)
                put("extra", extra)
            })
        }
        val fragment = (uiContainer.getFragment(this) as? CustomHeaderFragment)
            ?: CustomHeaderFragment().also { uiContainer.attach(this, it) }
        if (!isViewImmersive()) {
            titleBar?.setState(TitleBarState.HIDDEN)
        }
        decorateHeader(config, fragment, viewModel)
    }

    open fun decorateHeader(config: CustomHeaderConfig?, customHeaderFragment: CustomHeaderFragment, viewModel: CustomHeaderViewModel) {
        val title = config?.titleConfig ?: return
        val id = title.id ?: ""
        customHeaderFragment.setTitle(title.title, title.iconId?.let { config.getTitleIcon(it, context) }, title.showFoldBtn,
            View.OnClickListener { viewModel.delegate?.onItemClick(id, "") })
    }
}
