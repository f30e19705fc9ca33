/*
 * Shows the user's hidden team chats in a list. From a row, they can open a chat or make it
 * visible again. onCreate builds a delegate adapter whose delegate reports clicks back to this
 * activity through HiddenChatItemListener. Two coroutines, active only while the activity is
 * started, collect the view model's flows. The first replaces the list contents. The second turns
 * visibility results into toasts. The activity closes itself whenever the list becomes empty.
 */
package com.ss.android.lark.team.feed

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.team.common.adapter.DelegateListAdapter
import com.ss.android.lark.team.databinding.HiddenChatListBinding
import com.ss.android.lark.team.feed.dependency.FeedUIDependency
import com.ss.android.lark.team.feed.hiddenlist.HiddenChatItemDelegate
import com.ss.android.lark.team.feed.hiddenlist.HiddenChatItemListener
import com.ss.android.lark.team.feed.hiddenlist.HiddenChatListViewModel
import com.ss.android.lark.ui.util.UIResourceHelper
import com.suite.lark.component.logger.location.LogLocation
import kotlinx.coroutines.launch
import androidx.lifecycle.repeatOnLifecycle

class HiddenChatListActivity : BaseFragmentActivity(), HiddenChatItemListener {
    /**
     * The view model is created lazily and scoped to this activity, so it survives configuration
     * changes.
     */
    val viewModel by viewModels<HiddenChatListViewModel>()

    companion object {
        init {
            Covode.recordClassIndex(157387)
        }
    }

    // Wraps configuration contexts with the in-app language unless the hook is skipped.
    override fun createConfigurationContext(configuration: Configuration): Context {
        // The base context is always built first. The language hook only wraps it and never
        // replaces the configuration.
        val baseContext: Context = super.createConfigurationContext(configuration)
        if (!LanguageServiceImpl.shouldSkipContextHook()) {
            LanguageManager.getInstance().hookRecorder
                .record("lancet_hook_create_configuration", baseContext)
            LogLocation.mark("modules/biz/im/team/", "HiddenChatListActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return LanguageManager.getInstance().contextWrapper.wrap(baseContext)
        }
        return baseContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var binding = HiddenChatListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val feedDependency: FeedUIDependency = FeedUIDependency()
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The delegate gets this activity as its listener, so row taps reach onChatClick and
        // onChatVisibleClick.
        var presenter: HiddenChatItemDelegate = HiddenChatItemDelegate(this, feedDependency)
        var adapter = DelegateListAdapter.Builder()
            .register(TeamChat::class, presenter).build()
        // Stable ids let RecyclerView keep item views across submitList updates. This relies on
        // each TeamChat mapping to a consistent id.
        adapter.setHasStableIds(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override
            fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // The delegate is told about every new touch before the row handles it. Returning
                // false means nothing is intercepted, so scrolling and clicks go on as usual.
                if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                    presenter.onTouchDown()
                }
                return false
            }
        })
        lifecycleScope.launch {
            // Collection is cancelled on stop and restarted on start, so list updates are never
            // applied to a stopped UI.
            repeatOnLifecycle(Lifecycle.State.STARTED, {
                viewModel.chatListState.collect { it ->
                    if (it.isEmpty()) {
                        finish()
                    } else {
                        adapter.submitList(it)
                    }
                }
            })
        }
        lifecycleScope.launch {
            // This runs as a separate coroutine, so waiting on list updates never delays result
            // toasts.
            repeatOnLifecycle(Lifecycle.State.STARTED, {
                viewModel.chatVisibilityUpdateFlow.collect {
                    onUpdateChatVisibleResult(it)
                }
            })
        }
    }
    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw callbacks for the enter-transition workaround.
        if (EnterTransitionCrashOptimizer.getContext() !== null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             try {
                 window.decorView.viewTreeObserver.dispatchOnPreDraw()
             } catch (t:Throwable) {}
        }
    }
    /**
     * Only Success and Failure results show a toast. Any other result type is ignored.
     */
    fun onUpdateChatVisibleResult(result: ChatVisibleResult) {
        if (result is ChatVisibleResult.Success) {
            UDToast.show(this, R.string.Project_MV_GroupIsShown)
        } else if (result is ChatVisibleResult.Failure) {
            val context: Context = this
            var errorMsg =  UIResourceHelper.getString(context, R.string.Lark_Legacy_NetworkErrorRetry)
            // The localized network-retry text stays as the message unless the error supplies its
            // own display message.
            result.error?.getDisplayMsg(errorMsg)?.let { errorMsg = it }
            UDToast.show(context, errorMsg)
        }
    }
    override fun onChatClick(data: TeamChat) {
        TeamChatNavigator.openChat(this, data)
    }

    override fun onChatVisibleClick(data: TeamChat) {
        // The outcome comes back later through chatVisibilityUpdateFlow, not from this call.
        viewModel.setChatVisible(data)
    }

}
