/*
 * Shows the messages inside one fold in a list. onCreate reads the fold id, fold content and chat
 * id from the intent extras, then builds FoldDetailViewModel through a factory that captures those
 * fields, and observes its detailList and errorEvent. Each new list is diffed against the
 * adapter's current follows before the adapter stores it. Pull-down refresh is disabled. More
 * pages load from the pull-up handler or when scrolling brings the last visible item within ten of
 * the end, and both paths require viewModel.hasMore. readParcelableData must run before viewModel
 * is first read, because the factory copies the fields at creation.
 */
package com.ss.android.lark.chatfold

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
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
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.widget.ptr.LKUIPtrDefaultHandler2
import com.ss.android.lark.widget.ptr.LKUIPtrFrameLayout
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.richtext.RichTextUtils
import com.suite.lark.component.logger.trace.ComponentLogger

class FoldDetailActivity : BaseFragmentActivity() {

    companion object {
        init {
            Covode.recordClassIndex(91347)
        }
    }

    private var foldId: String = ""
    private var foldContent = RichTextUtils.createEmpty()
    private var chatId: String = ""

    private lateinit var titleBar: CommonTitleBar
    private lateinit var ptrContainer: LKUIPtrFrameLayout
    private lateinit var detailRV: RecyclerView
    private lateinit var foldFollowAdapter: FoldFollowAdapter

    /**
     * The factory copies chatId, foldId and foldContent when the view model is first created, so
     * later changes to those fields are not seen. The viewModels delegate keeps that instance
     * across configuration changes.
     */
    private val foldVMFactory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FoldDetailViewModel(chatId, foldId, foldContent) as T
        }

    }

    private val viewModel: FoldDetailViewModel by viewModels { foldVMFactory }

    private fun initFoldDetailList() {
        detailRV.adapter = foldFollowAdapter
        detailRV.layoutManager = LinearLayoutManager(this@FoldDetailActivity)
        ptrContainer.setPtrHandler(object : LKUIPtrDefaultHandler2() {
            override fun checkCanDoRefresh(
                frame: LKUIPtrFrameLayout,
                content: View,
                header: View?
            ): Boolean {
                //目前不做下拉刷新
                return false
            }

            override fun checkCanDoLoadMore(
                frame: LKUIPtrFrameLayout,
                content: View,
                footer: View?
            ): Boolean {
                // Pull-up loading is allowed only when the base handler permits it and the view
                // model reports more pages.
                return super.checkCanDoLoadMore(frame, content, footer) && viewModel.hasMore
            }

            override fun onRefreshBegin(frame: LKUIPtrFrameLayout) {
            }

            override fun onLoadMoreBegin(frame: LKUIPtrFrameLayout) {
                viewModel.loadMore()
            }

        })
        // This check runs on every scroll event, so loadMore can also be requested here,
        // independent of the pull-up gesture.
        detailRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkToLoadMoreIfNeed()
            }
        })

    }

    private fun initTitleBar() {
        titleBar.setTitle(R.string.Lark_IM_StackMessage_Details_Title)
        titleBar.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun readParcelableData() {
        // If the extras bundle or the key is missing, the value becomes an empty string. A missing
        // content falls back to an empty RichText.
        foldId = intent.extras?.getString("key::fold::id", "") ?: ""
        foldContent = intent.extras?.getSerializable("key::fold::content") as RichText? ?: RichTextUtils.createEmpty()
        chatId = intent.extras?.getString("key::chat::id", "") ?: ""
    }

    private fun checkToLoadMoreIfNeed() {
        val layoutManager = detailRV.layoutManager as? LinearLayoutManager
            ?: return
        val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val itemCount = foldFollowAdapter.getFollows().size
        // For example, with 30 follows and last visible position 22, 30 - 22 = 8 is below 10, so
        // loadMore runs if hasMore is true; at position 15 the gap is 15 and nothing happens. For
        // an empty list the position is -1, which gives a gap of 1 and also triggers a load.
        if (itemCount - lastCompletelyVisibleItemPosition < 10) {
            // 加载更多
            if (viewModel.hasMore) {
                viewModel.loadMore()
            }
        }
    }

    /**
     * Unless the language hook is disabled, the new context is recorded, logged and wrapped by
     * LanguageManager's context wrapper. Otherwise the context from super is returned unchanged.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration?): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", context)
        ComponentLogger.log("modules/biz/im/chat/", "FoldDetailActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readParcelableData()
        setContentView(R.layout.activity_chat_fold_detail)
        titleBar = findViewById(R.id.fold_detail_title)
        detailRV = findViewById(R.id.fold_list_rv)
        ptrContainer = findViewById(R.id.ptr_container)
        foldFollowAdapter = FoldFollowAdapter(chatId, this)
        initTitleBar()
        initFoldDetailList()
        // Both observers end with refreshComplete, so the pull-up footer is reset after a success
        // and after an error alike. The error toast appears only when displayMsg is non-null.
        viewModel.detailList.observe(this, Observer {
            updateFoldFollowDetail(it)
            ptrContainer.refreshComplete()
        })
        viewModel.errorEvent.observe(this, Observer {
            it.displayMsg?.let {
                UDToast.makeToast(this@FoldDetailActivity, it).show()
            }
            ptrContainer.refreshComplete()
        })
        // Requests the first page after both observers are attached.
        viewModel.refresh()
    }

    override fun onStop() {
        super.onStop()
        // When EnterTransitionCrashOptimizer holds a context on API 21 or later, a pre-draw pass
        // is forced on the decor view during stop. Any Throwable from it is ignored.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * The diff is built from the adapter's current list, so getFollows must still return the old
     * data when calculateDiff runs. The new list is stored only after the updates are dispatched.
     */
    private fun updateFoldFollowDetail(data: List<FoldFollow>){
        val oldData = foldFollowAdapter.getFollows()
        val newData = data
        val diff = DiffUtil.calculateDiff(FoldFollowDiffCallback(oldData, newData))
        diff.dispatchUpdatesTo(foldFollowAdapter)
        foldFollowAdapter.setFollows(data)
    }

    /**
     * Item identity and content both use FoldFollow equality. An element whose equals result
     * changes is therefore reported as a removal plus an insertion, not as a change.
     */
    class FoldFollowDiffCallback(val oldList: List<FoldFollow>, val newList: List<FoldFollow>): DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getNewListSize(): Int = newList.size
        override fun getOldListSize(): Int = oldList.size
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

    }

}
