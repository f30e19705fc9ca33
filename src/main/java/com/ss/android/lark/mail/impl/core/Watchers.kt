package com.ss.android.lark.mail.impl.core

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.AccountList
import com.bytedance.lark.pb.email.client.v1.MailContactBooks
import com.bytedance.lark.pb.email.client.v1.MailMixedSearchPush
import com.bytedance.lark.pb.email.client.v1.MailThreadList
import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse
import com.ss.android.lark.mail.contact.impl.manager.MailContactManager
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.entity.MailClientSettingInfo
import com.ss.android.lark.mail.impl.entity.OAuthStatusInfo
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.ClientSettingChangeWatcher
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.MetaChangedWatcher
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.MixedSearchWatcher
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.ThreadListWatcher
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.OAuthChangeWatcher
import com.ss.android.lark.sdk.PushCenter
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The mail module's watchers: objects registered here hear the client core's mail pushes and the
 * module's own events. [of] gives one object of a watcher interface that calls every registered
 * watcher of that interface.
 */
object Watchers {
    private const val TAG = "MailWatchers"
    private val watchers = CopyOnWriteArrayList<Any>()

    /** Marks a watcher interface. */
    interface WatcherCallback

    init {
        val push = PushCenter.getInstance()
        push.register(Command.PUSH_MAIL_ACCOUNT_LIST) { bytes, _, _, _ ->
            of(ClientSettingChangeWatcher::class.java).onMailClientSettingChange(MailClientSettingInfo(AccountList.ADAPTER.decode(bytes)), true)
        }
        push.register(Command.PUSH_MAIL_CONTACT_BOOKS) { bytes, _, _, _ ->
            val metas = MailContactManager.metasOf(MailContactBooks.ADAPTER.decode(bytes))
            MailContactManager.getInstance().setMetaList(metas)
            for (watcher in all(MetaChangedWatcher::class.java)) watcher.onMetaChanged(metas.toMutableList())
        }
        push.register(Command.PUSH_MAIL_THREAD_LIST) { bytes, _, _, _ ->
            of(ThreadListWatcher::class.java).onThreadListUpdate(MailThreadList.ADAPTER.decode(bytes).threads.map { it.thread_id })
        }
        push.register(Command.PUSH_MAIL_MIXED_SEARCH) { bytes, _, _, _ ->
            val search = MailMixedSearchPush.ADAPTER.decode(bytes)
            of(MixedSearchWatcher::class.java).onMixedSearchPush(search.state, search.search_id, search.account_id, search.search_task_id)
        }
        push.register(Command.PUSH_MAIL_OAUTH_STATUS) { bytes, _, _, _ ->
            val status = MailOAuthStatusPushResponse.ADAPTER.decode(bytes)
            of(OAuthChangeWatcher::class.java).onOAuthChange(status.status, status.error_msg, OAuthStatusInfo(status.address))
        }
    }

    @JvmStatic
    fun register(watcher: Any?) {
        if (watcher != null && !watchers.contains(watcher)) watchers.add(watcher)
    }

    @JvmStatic
    fun unregister(watcher: Any?) {
        watchers.remove(watcher)
    }

    /** The registered watchers of a type, such as a watcher class. */
    @JvmStatic
    fun <T> all(type: Class<T>): List<T> = watchers.filterIsInstance(type)

    /** Calls every registered watcher of the interface; a failing watcher does not stop the others. */
    @JvmStatic
    fun <T> of(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        for (watcher in all(type)) {
            try {
                method.invoke(watcher, *(args ?: emptyArray()))
            } catch (e: Exception) {
                Log.e(TAG, "${type.simpleName}.${method.name} failed", e)
            }
        }
        null
    })

    @JvmStatic
    fun addOAuthChangeWatcher(watcher: OAuthChangeWatcher) = register(watcher)

    @JvmStatic
    fun removeOAuthChangeWatcher(watcher: OAuthChangeWatcher) = unregister(watcher)

    @JvmStatic
    fun addClientSettingChangeWatcher(watcher: ClientSettingChangeWatcher) = register(watcher)

    @JvmStatic
    fun removeClientSettingChangeWatcher(watcher: ClientSettingChangeWatcher) = unregister(watcher)
}
