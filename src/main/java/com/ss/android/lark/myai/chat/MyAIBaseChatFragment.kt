/*
 * Base fragment that assembles the chat window once its view exists. It creates a WidgetHost, then
 * registers a ChatPluginBinder and a ChatWindowComponent wrapping it. Next it hands one
 * ComponentContext first to the subclass registrars and then to the handlers. Valid init data from
 * the subclass view model builds a PluginHost bound to the fragment lifecycle. Back presses and
 * activity results are forwarded to the binder and widget host, and subclasses supply the view
 * model, component source, registrars, handlers and plugin factory.
 */
package com.ss.android.lark.myai.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.biz.im.api.component.ComponentContext
import com.ss.android.lark.biz.im.api.component.handler.ComponentHandler
import com.ss.android.lark.biz.im.api.component.registrar.ComponentRegistrar
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowOpenViewModel
import com.ss.android.lark.biz.im.api.widget.ComponentKey
import com.ss.android.lark.biz.im.api.widget.ComponentSource
import com.ss.android.lark.chat.chatwindow.biz.component.plugin.PluginComponentKey
import com.ss.android.lark.chat.chatwindow.biz.plugin.core.IChatPluginFactory
import com.ss.android.lark.chat.chatwindow.biz.plugin.core.PluginFactory
import com.ss.android.lark.chat.chatwindow.biz.plugin.core.PluginHost
import com.ss.android.lark.chat.chatwindow.biz.plugin.core.PluginLifecycleAdapter
import com.ss.android.lark.chat.chatwindow.chat.v2.LiveDataUtils
import com.ss.android.lark.chat.chatwindow.chat.v2.component.ChatComponentCallback
import com.ss.android.lark.chat.chatwindow.chat.v2.holder.ChatV2Holder
import com.ss.android.lark.chatwindow.model.data.ChatWindowInitData
import com.ss.android.lark.framework.larkwidget.WidgetHost
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.myai.ChatHitPointParamConfigurator
import com.ss.android.lark.myai.component.ChatWindowComponent
import com.suite.lark.component.logger.trace.ComponentLogger

abstract class MyAIBaseChatFragment : BaseFragment() {

    /**
     * The host fields stay null until onViewCreated; before that, isBackHandled returns false and
     * activity results are dropped.
     */
    private var widgetHost: WidgetHost? = null
    private var pluginHost: PluginHost? = null
    private var chatBinder: ChatPluginBinder? = null

    private val views = mutableMapOf<Int, View>()

    /**
     * Open so subclasses can release more; it runs after super.onDestroyView.
     */
    open fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    protected fun getPluginHost(): PluginHost? = pluginHost

    /**
     * The widget host is asked first, and the binder is asked only when the widget host did not
     * consume the press.
     */
    fun isBackHandled(): Boolean = (widgetHost?.handleBackPressed() == true) || (chatBinder?.handleBackPressed() == true)

    private fun notifyComponentsCreated(context: ComponentContext) {
        // Handlers run in list order, each seeing the context the registrars already populated.
        getComponentHandlers().forEach { it.handle(context) }
    }

    protected open fun registerComponents(context: ComponentContext) {
        getComponentRegistrars().forEach { it.register(context) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        val host = WidgetHost.create(this, view)
        widgetHost = host
        // hit point param configurator
        ChatHitPointParamConfigurator(viewLifecycleOwner.lifecycle, getViewModel()).configure()
        // 初始化chat plugin
        val binder = ChatPluginBinder(activity, this, host, ChatV2Holder.Companion, getViewModel())
        // The same binder sits under PluginComponentKey, inside the ChatWindowComponent, and in
        // chatBinder for back and result forwarding.
        host.register(PluginComponentKey::class.java, binder)
        host.register(ComponentKey::class.java, ChatWindowComponent(binder, getComponentSource()))
        chatBinder = binder
        // 获取chatWindowInitData，初始化插件
        LiveDataUtils.observe(getViewModel().initData, viewLifecycleOwner, Observer<ChatWindowInitData> { chatWindowInitData ->
            ComponentLogger.recordCallSite("modules/biz/im/chat/", "MyAIBaseChatFragment\$onViewCreated\$1", "65")
            Log.i("MyAIBaseChatFragment","initData changed, valid:" + chatWindowInitData.isValid())
            // Invalid data is only logged; each valid emission calls setupPlugins, which assigns a
            // new PluginHost.
            if (chatWindowInitData.isValid()) {
                setupPlugins(activity, chatWindowInitData, binder)
            }
        })

        // The context is built after both registrations, so registrars and handlers see a host
        // that already holds the plugin and chat window components.
        val context = ComponentContext(activity, this, host)
        // 交由子类提供的registrar处理context
        registerComponents(context)
        // 交由子类提供的handler处理context
        notifyComponentsCreated(context)
    }

    // 初始化plugin
    fun setupPlugins(activity: FragmentActivity, initData: ChatWindowInitData, callback: ChatComponentCallback) {
        // The subclass factory is passed as a function reference, so PluginFactory decides when it
        // is called. The adapter observes the fragment lifecycle rather than the view lifecycle,
        // and it receives the binder as its callback.
        pluginHost = PluginHost(PluginFactory(this::onCreateChatPluginFactory))
            .also { lifecycle.addObserver(PluginLifecycleAdapter(activity, lifecycle, it, callback, initData)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The binder receives the result before the widget host; both calls are skipped until the
        // view has been created.
        chatBinder?.onActivityResult(requestCode, resultCode, data)
        widgetHost?.onActivityResult(requestCode, resultCode, data)
    }

    protected abstract fun onCreateChatPluginFactory(initData: ChatWindowInitData): IChatPluginFactory

    protected abstract fun getViewModel(): ChatWindowOpenViewModel

    protected abstract fun getComponentSource(): ComponentSource

    /**
     * Queried on every onViewCreated, so recreating the view registers components again.
     */
    protected abstract fun getComponentRegistrars(): List<ComponentRegistrar>

    protected abstract fun getComponentHandlers(): List<ComponentHandler>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflateView(inflater, R.layout.my_ai_base_chat_fragment, container, false)
    }

    companion object {
        /**
         * 记录 android.view.LayoutInflater#inflate 的开始时间，并交给 inflate hook
         */
        fun inflateView(
            inflater: LayoutInflater,
            resource: Int,
            root: ViewGroup?,
            attachToRoot: Boolean
        ): View {
            val now = System.currentTimeMillis()
            // apply returns the inflated view unchanged after the hook runs; if inflate throws,
            // the hook is never called.
            return inflater.inflate(resource, root, attachToRoot).apply {
                LancetHook.onInflated(now, resource, this, inflater)
            }
        }
    }
}
