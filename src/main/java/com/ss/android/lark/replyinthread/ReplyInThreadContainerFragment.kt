/*
 * Loads thread data through ThreadInitViewModel and then shows ReplyInThreadFragment inside
 * R.id.fragment_container. onCreateView inflates the layout through inflateView, and onViewCreated
 * calls initViewModel. initViewModel passes the arguments to the view model and observes two
 * LiveData streams: an emitted ThreadPage triggers setupContent, which binds it to the injected
 * child and swaps it in, while a true close flag shows an error toast and closes the page. The
 * same arguments bundle is read by the view model, the child fragment and push filtering.
 * onDestroy unregisters the close observer and clears several shared caches.
 */
package com.ss.android.lark.replyinthread

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.columns.ColumnsUtils
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.table.TableUtils
import com.ss.android.lark.chat.chatwindow.chat.v2.livedata.LiveDataHelper
import com.ss.android.lark.chat.core.module.ChatModule
import com.ss.android.lark.chat.utils.ChatCacheManager
import com.ss.android.lark.chat.utils.NoticeFilterUtils
import com.ss.android.lark.desktopmode.utils.page.DesktopPageUtils
import com.ss.android.lark.export.api.ExportApiHost
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.notification.export.NotificationPushFilter
import com.ss.android.lark.notification.export.entity.Notice
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.replyinthread.pages.ReplyInThreadFragment
import com.ss.android.lark.replyinthread.pages.ThreadInitViewModel
import com.ss.android.lark.replyinthread.pages.ThreadPage
import com.ss.android.lark.log.Log as LarkLog
import com.ss.android.lark.widget.codeblock.theme.CodeBlockThemeCache
import com.ss.android.lark.widget.light.layout.TextLayoutBuilder
import dagger.hilt.android.dwarf.DwarfInjectPoint
import javax.inject.Inject

@DwarfInjectPoint(parent = ReplyInThreadActivity::class)
class ReplyInThreadContainerFragment @Inject constructor(): Hilt_ReplyInThreadContainerFragment(), ExportApiHost,
    NotificationPushFilter, ActivityHost {
    /**
     * Assigned in initViewModel from onViewCreated; onDestroy reads it, so it is only usable once
     * the view has been created.
     */
    private lateinit var viewModel: ThreadInitViewModel

    @Inject
    lateinit var threadFragment: ReplyInThreadFragment

    override fun provideUserSession(): UserSession {
        return SessionHelper.getUserSession(this)
    }

    private val closePageObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(closePage: Boolean) {
            // Only true acts, and false leaves the page open; the toast needs an attached
            // activity, but the page is closed either way.
            if (closePage) {
                activity?.let {
                    UDToast.show(it, R.string.Lark_Legacy_ErrorMessageTip)
                }
                DesktopPageUtils.closePage(this@ReplyInThreadContainerFragment)
            }
        }
    }

    /**
     * Every emitted ThreadPage runs setupContent again, re-binding the child and replacing it in
     * the container.
     */
    private val threadPageObserver: Observer<ThreadPage> = Observer<ThreadPage> {
        setupContent(it)
    }

    /**
     * 是否需要通知push
     *
     * @return 是否需要通知push
     */
    override fun shouldNotifyPush(notice: Notice?): Boolean {
        val threadId = this.arguments?.getString("key_params_thread_id")
        // With no thread id in the arguments or a null notice the answer is always true; otherwise
        // NoticeFilterUtils compares the notice against this thread's id.
        return if (threadId != null && notice != null) {
            NoticeFilterUtils.shouldNotify(notice, threadId)
        } else {
            true
        }
    }

    private fun initViewModel() {
        // The provider is scoped to this fragment, and the view model then gets the same arguments
        // the navigator or activity supplied.
        viewModel = ViewModelProvider(this).get(ThreadInitViewModel::class.java)
        viewModel.onCreate(arguments)
        viewModel.closePageInfo.observe(this, closePageObserver)
        LiveDataHelper.observe(
            viewModel.threadPageLiveData,
            this,
            threadPageObserver
        )
    }

    fun setupContent(threadPage: ThreadPage) {
        // The page is bound before the transaction, so the child already holds it when its own
        // lifecycle starts.
        threadFragment.bindThreadPage(threadPage)

        LarkLog.i(
            "ReplyInThreadContainer",
            "setup content Fragment"
        )
        // The child shares the container's arguments bundle, so both read the same keys such as
        // "key_params_thread_id".
        threadFragment.arguments = this.arguments
        childFragmentManager.beginTransaction()?.let {
            // replace rather than add, so a later ThreadPage emission swaps the child instead of
            // stacking a second one in R.id.fragment_container.
            it?.replace(R.id.fragment_container, threadFragment, null)
            it?.commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        threadFragment?.onActivityResult(requestCode, resultCode, data);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflateView(
            inflater,
            R.layout.fragment_container,
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.closePageInfo.removeObserver(closePageObserver)
        // The thread page's teardown also clears the caches held by these shared helpers and by
        // the chat module's dependency and ChatCacheManager.
        CodeBlockThemeCache.clear()
        TableUtils.clearCache()
        ColumnsUtils.clearCache()
        TextLayoutBuilder.clearCache()
        ChatModule.getInstance().chatDependency.releaseCache()
        ChatCacheManager.getInstance().clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LarkLog.i(
            "ReplyInThreadContainer",
            "container Fragment created"
        )
        initViewModel()
    }

    companion object {
        @JvmStatic
        fun inflateView(inflater: LayoutInflater, resourceId: Int, root: ViewGroup?, attachToRoot: Boolean): View {
            // The start time is taken before inflation and handed to LancetHook.onInflate together
            // with the resource id and the inflated view.
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(resourceId, root, attachToRoot)
            LancetHook.onInflate(startTime, resourceId, view, inflater)
            return view
        }
    }
}
