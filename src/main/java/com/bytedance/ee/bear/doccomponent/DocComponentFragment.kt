package com.bytedance.ee.bear.doccomponent

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.doccomponent.api.DocComponentApi
import com.bytedance.ee.bear.doccomponent.api.DocComponentClient
import com.bytedance.ee.bear.doccomponent.api.entity.DocComponentBizEvent
import com.ss.android.lark.base.fragment.BaseFragment
import java.util.concurrent.ConcurrentHashMap

/**
 * A doc opened inside another business's page: the doc's page loads in a WebView, and the business
 * events it posts (window.docComponent.bizEvent(name, params, callbackId)) go to the handlers the
 * business registered; an answer goes back to window.docComponentCallback(callbackId, result).
 */
class DocComponentFragment : BaseFragment(), DocComponentApi {
    private val handlers = ConcurrentHashMap<String, DocComponentApi.BizEventHandler>()
    private var client: DocComponentClient? = null
    private var webView: WebView? = null

    override fun registerBizEventHandler(name: String, handler: DocComponentApi.BizEventHandler) {
        handlers[name] = handler
    }

    /** The doc's page posts its business events here. */
    @JavascriptInterface
    fun bizEvent(name: String, params: String?, callbackId: String?) {
        val handler = handlers[name] ?: return
        val callback = callbackId?.let { id ->
            DocComponentBizEvent.Callback { result ->
                webView?.post { webView?.evaluateJavascript("window.docComponentCallback(${JSON.toJSONString(id)}, ${result.toJSONString()})", null) }
            }
        }
        handler.onEvent(DocComponentBizEvent(name, params?.let { JSON.parseObject(it) } ?: JSONObject(), callback))
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = WebView(inflater.context)
        web.settings.javaScriptEnabled = true
        web.addJavascriptInterface(this, "docComponent")
        webView = web
        requireArguments().getString(KEY_URL)?.let { web.loadUrl(it) }
        client?.onDocComponentApiReady(this)
        return web
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_URL = "doc_component_url"

        /** A component of the doc at url for client; none for an empty url. */
        @JvmStatic
        fun newInstance(url: String, client: DocComponentClient): DocComponentFragment? {
            if (url.isEmpty()) return null
            return DocComponentFragment().also {
                it.client = client
                it.arguments = Bundle().apply { putString(KEY_URL, url) }
            }
        }
    }
}
