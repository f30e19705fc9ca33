package com.ss.android.lark.lynxkit.container

import android.content.Context
import android.view.View
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.p

/** A page of the Lynx engine in a view: its template, its data and the app's global data. */
interface ILarkLynxContainer {
    fun getLynxView(): View

    fun updateGlobalData(data: String)

    /** Renders the template at url with the props (JSON) and the native params. */
    fun render(url: String, props: String?, params: Map<String, Any?>)

    fun loadUrl(url: String, data: String?)

    fun loadTemplate(url: String, data: String?)

    fun destroy()
}

/** Serves resources a template asks for under one kind (such as EXTERNAL_JS_SOURCE). */
interface LynxResourceProvider {
    fun request(url: String): ByteArray?
}

/** Builds a Lynx container with its tags, context, lifecycle and resource providers. */
class LarkLynxContainerBuilder(private val context: Context) {
    internal val tags = mutableMapOf<String, String>()
    internal var containerContext: Any? = null
    internal var lifecycle: p? = null
    internal var userCodeCache = false
    internal var codeCacheSourceUrl: String? = null
    internal val resourceProviders = mutableMapOf<String, LynxResourceProvider>()

    fun tagForJsContext(tag: String) = apply { tags["js_context"] = tag }
    fun tagForCustomComponent(tag: String) = apply { tags["custom_component"] = tag }
    fun tagForBridgeMethodDispatcher(tag: String) = apply { tags["bridge_method_dispatcher"] = tag }
    fun containerContext(context: Any) = apply { containerContext = context }
    fun lynxViewLifeCycle(lifecycle: p) = apply { this.lifecycle = lifecycle }
    fun setEnableUserCodeCache(enable: Boolean) = apply { userCodeCache = enable }
    fun setCodeCacheSourceUrl(url: String) = apply { codeCacheSourceUrl = url }
    fun setResourceProvider(kind: String, provider: LynxResourceProvider) = apply { resourceProviders[kind] = provider }

    fun build(): ILarkLynxContainer = LarkLynxContainer(context, this)
}

/**
 * The container: hands the template, its data, the native params and the global data to the Lynx
 * engine's view, and the lifecycle hears from the view how the page loads.
 */
internal class LarkLynxContainer(context: Context, private val config: LarkLynxContainerBuilder) : ILarkLynxContainer {
    private val view = LynxView(context).also { view -> config.lifecycle?.let { view.addLynxViewClient(it) } }
    var globalData: String? = null
        private set
    var data: String? = null
        private set
    var params: Map<String, Any?> = emptyMap()
        private set
    private var destroyed = false

    override fun getLynxView(): View = view

    override fun updateGlobalData(data: String) {
        globalData = data
        view.updateGlobalProps(data)
    }

    override fun render(url: String, props: String?, params: Map<String, Any?>) {
        this.params = params
        view.setParams(params)
        show(url, props)
    }

    override fun loadUrl(url: String, data: String?) = show(url, data)

    override fun loadTemplate(url: String, data: String?) = show(url, data)

    private fun show(url: String, data: String?) {
        if (destroyed) return
        this.data = data
        view.renderTemplateUrl(url, data)
    }

    override fun destroy() {
        destroyed = true
        view.destroy()
    }
}
