/*
 * Fans out focus-chatter pushes to in-app listeners through one shared instance. addListener
 * passes the listener list and an action to CallbackRegistry. When that action runs, it registers
 * one PushCenter receiver for PUSH_FOCUS_CHATTER. Each push is decoded by decodeChatter and handed
 * to notifyListeners, which calls every listener on the UI executor. removeListener goes through
 * CallbackRegistry with PushFocusHandler, whose action asks PushCenter to request the same
 * command.
 */
package com.ss.android.lark.contact.impl.contacts_focus

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.contact.v1.PushFocusChatter
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UICallbackExecutor
import com.ss.android.lark.log.Log
import com.ss.android.lark.sdk.CallbackRegistry
import com.ss.android.lark.sdk.PushCenter
import com.suite.lark.component.logger.location.LogLocation
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 特别关注的推送管理器
 */
class SpecialFocusPushManager {
    companion object {

        /**
         * SYNCHRONIZED makes concurrent first reads of instance build only one manager.
         */
        private val lazyInstance: Lazy<SpecialFocusPushManager> =
                lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                    SpecialFocusPushManager()
                }
        val instance: SpecialFocusPushManager
            get() = lazyInstance.value
    }

    /**
     * Copy-on-write lets notifyListeners iterate a snapshot while listeners are added or removed
     * on other threads.
     */
    private val listeners = CopyOnWriteArrayList<IGetDataCallback<PushFocusChatter>>()

    private val pushRegistered = AtomicBoolean(false)

    private object PushFocusHandler : CallbackRegistry.ActionHandler {
        override fun handle() {
            PushCenter.getInstance().requestPush(Command.PUSH_FOCUS_CHATTER)
        }
    }

    fun removeListener(listener: IGetDataCallback<PushFocusChatter>) {
        CallbackRegistry.unregister(listeners, listener, PushFocusHandler)
    }

    fun addListener(listener: IGetDataCallback<PushFocusChatter>) {
        CallbackRegistry.register(listeners, listener, object : CallbackRegistry.ActionHandler {
            override fun handle() {
                // compareAndSet switches false to true only once and is never reset, so later runs
                // return here and at most one receiver is registered.
                if (!pushRegistered.compareAndSet(false, true)) return
                PushCenter.getInstance().register(Command.PUSH_FOCUS_CHATTER, object: PushCenter.PushReceiver {
                    override fun onPush(bytes: ByteArray?, topic: String?, isCompressed: Boolean, isReliable: Boolean) {
                        val data = decodeChatter(bytes)
                        notifyListeners(data)
                    }
                })
            }
        })
    }

    fun notifyListeners(chatter: PushFocusChatter?) {
        UICallbackExecutor.execute(Runnable {
            listeners.forEach { it.onSuccess(chatter) }
        })
    }

    /**
     * Returns null when decoding throws, for example on malformed bytes, and listeners then
     * receive onSuccess(null).
     */
    fun decodeChatter(bytes: ByteArray?): PushFocusChatter? {
        return try {
            PushFocusChatter.ADAPTER.decode(bytes)
        } catch (e: Exception) {
            LogLocation.record("modules/biz/core/contact/", "SpecialFocusPush", "132")
            Log.w("SpecialFocusPush", e)
            null
        }
    }
}
