/*
 * Hosts the chat album screen. The layout is inflated through a timing hook. After the activity is
 * created, the fragment reads the chat id, the thread flag and the forward and download
 * permissions from its arguments, then builds and starts an AlbumPresenter with them. Activity
 * results are passed on to that presenter. The inner callback gives the presenter the child
 * fragment manager and sends forwarding either to the new launchers or to the template-based ones,
 * as ForwardConfig decides on each call.
 */
package com.ss.android.lark.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.forwardv3.utils.ForwardConfig
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.newforward.launcher.ForwardLauncher
import com.ss.android.lark.newforward.composed.ComposedForwardLauncher
import com.ss.android.lark.templatefactory.launcher.TemplateForwardLauncher
import com.ss.android.lark.templatefactory.mergefactory.MergeForwardTemplateFactory
import java.util.ArrayList

class ChatAlbumFragment : BaseFragment() {
    /**
     * Stays null until onActivityCreated runs with both a view and arguments; until then activity
     * results are dropped by the safe call.
     */
    private var presenter: AlbumPresenter? = null
    /**
     * The keys are the argument names that initPresenter reads, so callers must fill the bundle
     * with these exact strings.
     */
    companion object ChatAlbumKeys {
        const val CHAT_ID_KEY = "chat_id"
        const val THREAD_KEY = "is_thread"
        const val CAN_FORWARD_KEY = "can_forward"
        const val CAN_DOWNLOAD_KEY = "can_download"

        fun getChatIdKey() = CHAT_ID_KEY

        fun getThreadKey() = THREAD_KEY

        fun getCanForwardKey() = CAN_FORWARD_KEY

        fun getCanDownloadKey() = CAN_DOWNLOAD_KEY

        // Inflates the layout and hands the start time and the inflated view to LancetHook.
        fun inflate(inflater: LayoutInflater, resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(resource, root, attachToRoot)
            LancetHook.onInflate(startTime, resource, view, inflater)
            return view
        }
    }

    private fun initPresenter() {
        // Without a view or arguments no presenter is built at all, rather than one with default
        // values.
        val view = this.view ?: return
        val arg = this.arguments ?: return
        // A missing chat id becomes an empty string. A missing thread flag means false, and
        // missing forward or download flags mean true, so those actions are allowed unless a flag
        // turns them off.
        val chatId = arg.getString(CHAT_ID_KEY, "")
        val isThread = arg.getBoolean(THREAD_KEY, false)
        val canForward = arg.getBoolean(CAN_FORWARD_KEY, true)
        val canDownload = arg.getBoolean(CAN_DOWNLOAD_KEY, true)
        presenter = AlbumPresenter(
            view, AlbumForwardCallbackImpl(), chatId, isThread, canForward, canDownload
        )
        // create is called at once, so the presenter starts with the view that exists right now.
        presenter?.create()
    }

    /**
     * onCreateView has already run by this point, so view is set when initPresenter checks it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPresenter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflate(inflater, R.layout.fragment_chat_album, container, false)
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied each time the view is destroyed, so it never holds views from a
        // torn-down hierarchy.
        clearViewCache()
    }

    /**
     * An inner class, so it can reach the fragment's child fragment manager, context and activity.
     */
    inner class AlbumForwardCallbackImpl : AlbumHost.ForwardCallback {

        override fun getChildFragmentManager(): FragmentManager {
            return this@ChatAlbumFragment.childFragmentManager
        }

        override fun forwardMessages(chat: Chat, selectMessageIds: ArrayList<String>, isThread: Boolean, analyticsFrom: Int) {
            if (ForwardConfig.isNewForwardEnabled()) {
                // requireContext throws if the fragment is no longer attached when forwarding
                // starts.
                ForwardLauncher.forward(
                    requireContext(), chat, 2,
                    selectMessageIds, analyticsFrom = analyticsFrom
                )
            } else {
                MergeForwardTemplateFactory.forward(
                    requireContext(), chat, selectMessageIds, isThread, analyticsFrom, "",
                    "click", "chat", "", null, null
                )
            }
        }

        override fun forwardMergedMessages(chat: Chat, selectMessageIds: ArrayList<String>, isThread: Boolean, analyticsFrom: Int) {
            if (ForwardConfig.isNewForwardEnabled()) {
                // Here activity is cast to Context; if the fragment is detached, activity is null
                // and the cast throws.
                ComposedForwardLauncher.forward(
                    activity as Context, chat, 2,
                    selectMessageIds, "", analyticsFrom
                )
            } else {
                TemplateForwardLauncher.forward(
                    activity as Context, chat, selectMessageIds, isThread, analyticsFrom,
                    "click", "chat", "", null, null
                )
            }
        }

    }
}
