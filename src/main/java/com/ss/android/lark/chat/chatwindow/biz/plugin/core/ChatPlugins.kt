package com.ss.android.lark.chat.chatwindow.biz.plugin.core

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.chat.chatwindow.chat.v2.component.ChatComponentCallback
import com.ss.android.lark.chatwindow.model.data.ChatWindowInitData

/** A part of a chat window (its message list, its input, ...), living as long as the window. */
interface IChatPlugin {
    fun onCreate(activity: FragmentActivity, callback: ChatComponentCallback, initData: ChatWindowInitData)

    fun onDestroy()
}

/** Makes a chat window's plugins. */
interface IChatPluginFactory {
    fun createPlugins(): List<IChatPlugin>
}

/** Makes the plugin factory for a window's init data. */
class PluginFactory(private val factoryOf: (ChatWindowInitData) -> IChatPluginFactory) {
    fun create(initData: ChatWindowInitData): List<IChatPlugin> = factoryOf(initData).createPlugins()
}

/** Holds a chat window's plugins while they live. */
class PluginHost(private val factory: PluginFactory) {
    private val plugins = ArrayList<IChatPlugin>()

    fun start(activity: FragmentActivity, callback: ChatComponentCallback, initData: ChatWindowInitData) {
        plugins.addAll(factory.create(initData))
        plugins.forEach { it.onCreate(activity, callback, initData) }
    }

    fun stop() {
        plugins.forEach { it.onDestroy() }
        plugins.clear()
    }
}

/** Starts a window's plugins when its lifecycle is created and stops them when it is destroyed. */
class PluginLifecycleAdapter(
    private val activity: FragmentActivity,
    private val lifecycle: Lifecycle,
    private val host: PluginHost,
    private val callback: ChatComponentCallback,
    private val initData: ChatWindowInitData
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> host.start(activity, callback, initData)
            Lifecycle.Event.ON_DESTROY -> {
                host.stop()
                lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
