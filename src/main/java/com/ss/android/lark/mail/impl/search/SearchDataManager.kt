package com.ss.android.lark.mail.impl.search

import android.content.Context
import com.bytedance.lark.pb.email.client.v1.MailThreadInfo
import com.bytedance.lark.pb.email.client.v1.MixedSearchState
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.entity.MailLabelEntity
import com.ss.android.lark.mail.impl.entity.MailThread
import com.ss.android.lark.mail.impl.entity.NoMoreResultItem
import com.ss.android.lark.mail.impl.entity.SearchRet
import com.ss.android.lark.mail.impl.home.model.MailListItem
import com.ss.android.lark.mail.impl.search.filter.SearchFilter
import com.ss.android.lark.mail.impl.service.MailThreadService
import com.ss.android.lark.mail.impl.service.data.AbsDataManager
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections

/**
 * Searches the threads of the mail account in use, a page at a time. A local search looks at the
 * subjects and senders the client lists; a remote one (on the mail server) also at the mails'
 * text. The trash and spam are left out unless the search is narrowed to one of them; their
 * matches are counted as extra results instead.
 */
class SearchDataManager(
    private val callback: Callback,
    @Suppress("UNUSED_PARAMETER") context: Context?,
    private val sessionId: String,
    private val searchContext: SearchContext,
    private val services: MailUserServiceCollections
) {
    enum class SearchType { LOCAL_SEARCH, REMOTE_SEARCH }

    interface Callback {
        fun onSearchStart(hideMask: Boolean, clearInput: Boolean)

        fun onSearchResultChanged(items: @JvmSuppressWildcards List<MailListItem>?)

        fun onNewResultListGenerated()

        fun onSearchSuc(success: Boolean)

        fun onSearchError(isLoadMore: Boolean, compatible: Boolean)

        fun onSearchHistoryFetched(history: List<String>?)

        fun onSearchHistoryCleared()
    }

    @Volatile
    private var results: List<MailListItem> = emptyList()
    @Volatile
    private var extraResults: List<MailListItem> = emptyList()
    @Volatile
    private var searchId = ""
    @Volatile
    private var destroyed = false
    private var keyword = ""
    private var filter: SearchFilter? = null
    private var searchType = SearchType.LOCAL_SEARCH
    private var searchCount = 0

    fun getResults(): List<MailListItem> = results

    fun getExtraResults(): List<MailListItem> = extraResults

    fun hasResult(): Boolean = results.any { it is MailThread }

    fun containsItemOfType(type: Class<*>): Boolean = results.any { type.isInstance(it) }

    fun getSearchId(): String = searchId

    fun setFilter(filter: SearchFilter?) {
        this.filter = filter
    }

    fun clear() {
        keyword = ""
        results = emptyList()
        extraResults = emptyList()
    }

    fun resetSearch(clearResults: Boolean, filter: SearchFilter?) {
        this.filter = filter
        searchType = SearchType.LOCAL_SEARCH
        if (clearResults) {
            results = emptyList()
            extraResults = emptyList()
            callback.onSearchStart(false, true)
        }
    }

    fun search(keyword: String?, filter: SearchFilter?, loadMore: Boolean) {
        if (!loadMore) searchType = SearchType.LOCAL_SEARCH
        run(keyword ?: "", filter, loadMore)
    }

    /** Searches the folder (trash or spam) the extra results counted. */
    fun searchTrashAndSpam(folderId: String, @Suppress("UNUSED_PARAMETER") filter: SearchFilter) = run(keyword, SearchFilter(folderId), false)

    fun startRemoteSearch(keyword: String?, filter: SearchFilter?) {
        searchType = SearchType.REMOTE_SEARCH
        run(keyword ?: "", filter, false)
    }

    /** A label taken away no longer narrows the search. */
    fun updateLabel(label: MailLabelEntity, add: Boolean) {
        if (!add && filter?.labelId == label.id) run(keyword, null, false)
    }

    fun onThreadListUpdate(threadIds: List<String>) {
        if (keyword.isNotEmpty()) run(keyword, filter, false)
    }

    fun onMixedSearchPush(state: MixedSearchState?, searchId: String?, accountId: Long?, searchTaskId: Long?) {
        if (searchId == this.searchId && state == MixedSearchState.DONE) run(keyword, filter, false)
    }

    fun destroy() {
        destroyed = true
    }

    private fun run(keyword: String, filter: SearchFilter?, loadMore: Boolean) {
        this.keyword = keyword
        this.filter = filter
        if (!loadMore) searchId = "${sessionId}_${++searchCount}"
        val id = searchId
        val type = searchType
        val shown = if (loadMore) results.filterIsInstance<MailThread>() else emptyList()
        callback.onSearchStart(true, false)
        AbsDataManager.MAIL_THREAD.execute {
            try {
                val accountId = services.getAccountManager().getCurrentAccountId()
                val matches = MailThreadService.getThreads().filter { it.account_id == accountId && matches(it, keyword, type) }
                val inFolder = matches.filter { thread -> filter?.let { it.labelId in thread.label_ids } ?: thread.label_ids.none { it in LEFT_OUT } }
                val page = inFolder.drop(shown.size).take(PAGE_SIZE).mapIndexed { index, thread -> toResult(thread, keyword, id, shown.size + index, type) }
                if (id != searchId || destroyed) return@execute
                val all = shown + page
                results = if (all.size >= inFolder.size) all + NoMoreResultItem() else all
                extraResults = if (filter != null) emptyList() else LEFT_OUT.mapNotNull { folder ->
                    matches.count { folder in it.label_ids }.takeIf { it > 0 }?.let { FolderHitItem(folder, it) }
                }
                callback.onSearchResultChanged(results)
                if (!loadMore) callback.onNewResultListGenerated()
                callback.onSearchSuc(true)
            } catch (e: Exception) {
                Log.e(TAG, "search failed", e)
                callback.onSearchError(loadMore, true)
            }
        }
    }

    private fun texts(thread: MailThreadInfo, type: SearchType): List<String> =
        listOfNotNull(thread.subject) + thread.messages.mapNotNull { it.from } +
            if (type == SearchType.REMOTE_SEARCH) thread.messages.mapNotNull { it.body } else emptyList()

    private fun matches(thread: MailThreadInfo, keyword: String, type: SearchType): Boolean =
        keyword.isNotBlank() && texts(thread, type).any { it.contains(keyword.trim(), ignoreCase = true) }

    private fun toResult(thread: MailThreadInfo, keyword: String, id: String, position: Int, type: SearchType): SearchRet {
        val words = keyword.trim().split(Regex("\\s+"))
        val hit = texts(thread, type).first { it.contains(keyword.trim(), ignoreCase = true) }
        val at = hit.indexOf(keyword.trim(), ignoreCase = true)
        val snippet = hit.substring(maxOf(0, at - SNIPPET), minOf(hit.length, at + keyword.trim().length + SNIPPET))
        return SearchRet(
            thread.thread_id, words.filter { word -> texts(thread, type).any { it.contains(word, ignoreCase = true) } },
            thread.subject, thread.messages.mapNotNull { it.from }.distinct().joinToString(", "), snippet,
            SearchRet.Extra(id, position, type == SearchType.REMOTE_SEARCH)
        )
    }

    private companion object {
        const val TAG = "MailSearch"
        const val PAGE_SIZE = 20
        const val SNIPPET = 20
        val LEFT_OUT = listOf("TRASH", "SPAM")
    }
}
