/*
 * Shows a team event list stacked from three adapters: event rows, a loading row and an empty
 * view. The view model's page state picks which of these shows and fills the event rows. More rows
 * come from a footer pull through LoadMoreHandler or from the scroll listener triggering load-more
 * near the end, and a separate signal ends the pull animation. Both flows are collected only while
 * the activity is at least started.
 */
package com.ss.android.lark.team.page

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.databinding.TeamEventBinding
import com.ss.android.lark.team.page.event.EmptyAdapter
import com.ss.android.lark.team.page.event.LoadingAdapter
import com.ss.android.lark.team.page.event.TeamEventAdapter
import com.ss.android.lark.team.page.event.TeamEventItemDecoration
import com.ss.android.lark.team.page.event.TeamEventPageState
import com.ss.android.lark.team.page.event.TeamEventSpanColor
import com.ss.android.lark.team.page.event.TeamEventViewModel
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader
import com.suite.lark.component.logger.trace.ComponentLogger
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
internal class TeamEventActivity : Hilt_TeamEventActivity() {

    /**
     * Created lazily on first access and kept across configuration changes; the same instance
     * feeds LoadMoreHandler, the scroll check and both collectors.
     */
    val viewModel: TeamEventViewModel by viewModels()

    private val eventAdapter = TeamEventAdapter()
    private val loadingAdapter = LoadingAdapter()
    private val emptyAdapter = EmptyAdapter()

    /**
     * Set in onCreate; the refresh collector reads it, so it must be assigned before
     * initSubscribers runs.
     */
    lateinit var binding: TeamEventBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 Span 颜色配置
        intent.putExtra(
            "span_color",
            TeamEventSpanColor(
                linkNormal = ContextCompat.getColor(this, R.color.text_link_normal),
                linkPressed = ContextCompat.getColor(this, R.color.primary_fill_default),
                linkLight = ContextCompat.getColor(this, R.color.primary_fill_default),
                normal = ContextCompat.getColor(this, R.color.text_caption)
            )
        )

        // Inflation follows the span color extra, and initView runs before initSubscribers so the
        // adapters and ptr layout are wired before any state arrives.
        binding = TeamEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView(binding)
        initSubscribers()
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw callbacks while the transition crash optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any Throwable from this forced pre-draw pass is swallowed, so onStop finishes
                // either way.
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // When the language service asks to skip, the plain context returns before any tracking,
        // logging or wrapping.
        if (LanguageServiceImpl.shouldSkipConfigurationHook()) {
            return context
        }
        LanguageManager.getInstance().getContextTracker().track("lancet_hook_create_configuration", context)
        ComponentLogger.logCallSite("modules/biz/im/team/", "TeamEventActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    private fun initView(binding: TeamEventBinding) {
        val context = binding.root.context

        binding.fullListPtrLayout.run {
            val hasMoreState = viewModel.hasMoreState
            val headerView = ChatWindowPtrLoadingHeader(this.context)
            // The loading header view doubles as the footer and is registered as a UI handler so
            // it follows the layout's pull states.
            setFooterView(headerView)
            addPtrUIHandler(headerView)
            setForceBackWhenComplete(true)
            disableWhenHorizontalMove(true)
            setPtrHandler(LoadMoreHandler(hasMoreState, viewModel))
        }

        binding.recyclerView.run {
            itemAnimator = null
            overScrollMode = View.OVER_SCROLL_NEVER
            val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            layoutManager = manager
            addItemDecoration(TeamEventItemDecoration(context))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The listener is added before the adapter is set, so an early scroll callback
                    // may find no adapter and bail.
                    val adapter = recyclerView.adapter ?: return

                    // 仅向上滚动时进行分页加载
                    if (dy > 8 && viewModel.hasMoreState.value &&
                        manager.findLastVisibleItemPosition() + 1 == adapter.itemCount - 3
                    ) {
                        // Fires only when dy exceeds 8 pixels, more pages remain and the last
                        // visible position is exactly itemCount minus 4; with a ConcatAdapter
                        // total of 23 that is position 19, and a fling skipping past it does not
                        // trigger.
                        binding.fullListPtrLayout.autoLoadMore()
                    }
                }
            })
            // Order fixes row positions: events first, then the loading row, then the empty view,
            // all counted in the total the scroll check uses.
            adapter = ConcatAdapter(
                eventAdapter, // 数据
                loadingAdapter, // 加载态
                emptyAdapter // 空视图
            )
        }
    }

    private fun initSubscribers() {
        // 更新页面状态
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each branch sets both flags and the list together, so Loading and Empty clear
                // stale rows and only Content shows items.
                viewModel.pageState.collect {
                    when (it) {
                        is TeamEventPageState.Loading -> {
                            loadingAdapter.isShown = true
                            emptyAdapter.isShown = false
                            eventAdapter.submitList(listOf())
                        }
                        is TeamEventPageState.Empty -> {
                            loadingAdapter.isShown = false
                            emptyAdapter.isShown = true
                            eventAdapter.submitList(listOf())
                        }
                        is TeamEventPageState.Content -> {
                            loadingAdapter.isShown = false
                            emptyAdapter.isShown = false
                            eventAdapter.submitList(it.items)
                        }
                    }
                }
            }
        }
        // 上下拉刷新之后，更新拉取状态
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.refreshCompleteState.collect {
                    // Any emission ends the pull animation; the emitted value is ignored.
                    binding.fullListPtrLayout.refreshComplete()
                }
            }
        }
    }

    companion object

}
