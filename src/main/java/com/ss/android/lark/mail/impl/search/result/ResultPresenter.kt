package com.ss.android.lark.mail.impl.search.result

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.entity.MailThread
import com.ss.android.lark.mail.impl.entity.NoMoreResultItem
import com.ss.android.lark.mail.impl.entity.PlaceholderItem
import com.ss.android.lark.mail.impl.entity.SearchRet
import com.ss.android.lark.mail.impl.home.model.MailListItem
import com.ss.android.lark.mail.impl.search.FolderHitItem
import com.ss.android.lark.mail.impl.search.SearchContext
import com.ss.android.lark.mail.impl.search.filter.SearchFilter
import com.ss.android.lark.mail.impl.utils.toast.MailToastV2
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.UIHelper

/**
 * The mail search results page: one row a thread (subject, then the text it matched), the rows
 * that count matches in the trash and spam, and at the end of a local search a row that searches
 * the mail server. Scrolling to the end loads the next page; a failed search can be tapped to
 * search again.
 */
class ResultPresenter(
    @Suppress("UNUSED_PARAMETER") services: MailUserServiceCollections,
    private val context: Context?,
    private val callback: Callback,
    @Suppress("UNUSED_PARAMETER") searchContext: SearchContext
) {
    interface Callback {
        fun onSearchInputChanged(keyword: String?, filter: SearchFilter?)
        fun onSearchFilterChange(keyword: String?, filter: SearchFilter?)
        fun onLoadMoreResult(keyword: String?, filter: SearchFilter?)
        fun onRetrySearch(keyword: String?, filter: SearchFilter?)
        fun onStartRemoteSearch(keyword: String?, filter: SearchFilter?)
        fun onSearchResultSelected(selectedKeyword: String?, history: List<String>?, selectedThread: MailThread, pos: Int)
        fun gotoTrashAndSpamSearch(folderId: String, filter: SearchFilter)
        fun allowLoadMore(): Boolean
        fun shouldAutoLoadMore(items: @JvmSuppressWildcards List<MailListItem>): Boolean
        fun startRetryLoadMore(keyword: String, searchFilter: SearchFilter?)
        fun showFragment(fragment: Fragment?)
        fun hideFragment(fragment: Fragment?)
        fun onStartScroll()
        fun onEnterAnimationEnd()
        fun onExitAnimationEnd()
        fun onRefreshSearchList()
        fun onCancelButtonClick()
        fun onClearSearchHistoryButtonClick()
        fun onHistoryKeywordSelected(historyKeyword: String?)
    }

    private val appContext: Context = context ?: LarkContext.getApplication()
    private var keyword: String? = null
    private var filter: SearchFilter? = null
    private var remoteShown = false
    private val rows = ArrayList<MailListItem>()
    private val list = RecyclerView(appContext).apply { id = R.id.mail_search_results }
    private val state = TextView(appContext).apply {
        id = R.id.mail_search_state
        setPadding(UIHelper.dp2px(16f), UIHelper.dp2px(16f), UIHelper.dp2px(16f), UIHelper.dp2px(16f))
        visibility = View.GONE
    }
    private val root = FrameLayout(appContext).apply {
        addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(state)
    }

    init {
        list.layoutManager = LinearLayoutManager(appContext)
        list.adapter = Adapter()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) callback.onStartScroll()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (dy > 0 && last == rows.size - 1 && callback.allowLoadMore()) callback.onLoadMoreResult(keyword, filter)
            }
        })
    }

    fun getRootView(): View = root

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
        remoteShown = false
        callback.onSearchInputChanged(keyword, filter)
    }

    fun getKeyword(): String? = keyword

    fun isScreenFilled(items: List<MailListItem>): Boolean = items.size >= SCREEN_ROWS

    fun updateResults(items: List<MailListItem>?, extra: List<MailListItem>?, error: Boolean) {
        rows.clear()
        items?.let { rows.addAll(it) }
        extra?.let { rows.addAll(it) }
        list.adapter?.notifyDataSetChanged()
        showState(when {
            error -> R.string.Mail_Search_Failed_Retry
            rows.isEmpty() && !keyword.isNullOrEmpty() -> R.string.Mail_Search_NoResults
            else -> 0
        })
        state.setOnClickListener(if (error) View.OnClickListener { callback.onRetrySearch(keyword, filter) } else null)
        val threads = items?.filterIsInstance<MailThread>() ?: emptyList()
        if (!error && threads.isNotEmpty() && callback.allowLoadMore() && callback.shouldAutoLoadMore(items!!)) callback.onLoadMoreResult(keyword, filter)
    }

    private fun showState(textRes: Int) {
        state.visibility = if (textRes == 0) View.GONE else View.VISIBLE
        if (textRes != 0) state.setText(textRes)
    }

    fun onAccountChanged() {
        if (!keyword.isNullOrEmpty()) callback.onSearchInputChanged(keyword, filter)
    }

    fun showLoading() = showState(R.string.Mail_Search_Searching)

    fun scrollToTop() = list.scrollToPosition(0)

    fun onNewResultListGenerated() {
        if (state.text == appContext.getText(R.string.Mail_Search_Searching)) showState(0)
    }

    fun onSearchSuccess(success: Boolean) {
        if (!success) showState(R.string.Mail_Search_Failed_Retry)
    }

    fun onLoadMoreError() = MailToastV2.Builder(appContext).text(R.string.Mail_Search_LoadMoreFailed).show()

    fun destroy() {
        list.adapter = null
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                val padding = UIHelper.dp2px(16f)
                setPadding(padding, padding / 2, padding, padding / 2)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as LinearLayout
            row.removeAllViews()
            row.setOnClickListener(null)
            fun line(text: CharSequence?) = row.addView(TextView(row.context).apply { this.text = text })
            when (val item = rows[position]) {
                is SearchRet -> {
                    line(item.getTitleInfo())
                    line(item.getHitInfo())
                    row.setOnClickListener { callback.onSearchResultSelected(keyword, emptyList(), item, position) }
                }
                is FolderHitItem -> {
                    line(UIHelper.getQuantityString(if (item.folderId == "SPAM") R.plurals.Mail_Search_InSpam else R.plurals.Mail_Search_InTrash, item.count))
                    row.setOnClickListener { callback.gotoTrashAndSpamSearch(item.folderId, SearchFilter(item.folderId)) }
                }
                is PlaceholderItem -> line(UIHelper.getString(R.string.Mail_Search_Searching))
                is NoMoreResultItem -> {
                    line(UIHelper.getString(R.string.Mail_Search_NoMore))
                    if (filter == null && !remoteShown) {
                        line(UIHelper.getString(R.string.Mail_Search_OnServer))
                        row.setOnClickListener {
                            remoteShown = true
                            callback.onStartRemoteSearch(keyword, filter)
                        }
                    }
                }
            }
        }
    }

    private companion object {
        const val SCREEN_ROWS = 10
    }
}
