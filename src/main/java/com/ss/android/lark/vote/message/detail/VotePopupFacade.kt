/*
 * Shows the users who chose one option of a vote, in a screen that slides up from the bottom, and
 * loads them page by page. onCreate reads the title and voter count from the launching intent,
 * then initVoterList reads the vote and chat ids, builds the adapter and requests the first page.
 * Each page comes back through VoteDataCallback, which posts a VoteDataUpdateTask to the UI
 * thread; that task appends the users, advances the cursor, updates hasMore and clears isLoading.
 * A scroll listener asks for the next page when the list reaches its bottom, and isLoading keeps
 * requests from overlapping.
 */
package com.ss.android.lark.vote.message.detail

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.basic.v1.Chatter
import com.bytedance.lark.pb.basic.v1.Entity
import com.bytedance.lark.pb.vote.v1.PaginatedVotedIndexInfo
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.ad.converter.TagInfoConverter
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.vote.message.content.VoteUser
import com.ss.android.lark.vote.message.service.model.VoteDataResult
import com.ss.android.lark.vote.message.service.VoteUserInfoApi
import com.suite.lark.component.logger.trace.ComponentLogger as TraceLogger

class VotePopupFacade : BaseFragmentActivity() {

    companion object

    /**
     * Read from intent extras in initVoterList, defaulting to 0 when the extra is absent, and
     * passed unchanged to every page request.
     */
    private var voteId: Long? = null
    private var voteIndex: Long? = null
    /**
     * Cursor sent with the next page request; it starts at 0 for the first page and is replaced by
     * the server's next_cursor after each loaded page, so it becomes null if a response has no
     * pagination info.
     */
    var startCursor: Long? = 0L
    /**
     * True only when the last loaded page reported has_more; it stays false until the first page
     * arrives, so the scroll listener cannot fetch before then.
     */
    var hasMore: Boolean = false
    /**
     * Set before each request and cleared on the UI thread on success or error, so a scroll at the
     * bottom does not start a second request while one is pending.
     */
    private var isLoading: Boolean = false
    private var chatId: String? = null
    lateinit var voteCloseIv: ImageView
    lateinit var voteTitleTv: TextView
    lateinit var votedNumTv: TextView
    lateinit var voterListRv: RecyclerView
    var voteVersion: Long? = null
    /**
     * Accumulates every loaded page in order; the adapter is always given this whole list, not
     * just the new page.
     */
    var voteUserList: MutableList<VoteUser> = mutableListOf()
    private var voteInitiator: Long? = null
    var voteAdapter: VoterListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.ud_N00)
        setContentView(R.layout.lark_vote_detail_people_list)

        voteTitleTv = findViewById(R.id.vote_facade_title)
        votedNumTv = findViewById(R.id.voted_num)
        voterListRv = findViewById(R.id.vote_people_list)
        voteCloseIv = findViewById(R.id.vote_facade_close)
        voteCloseIv.visibility = View.VISIBLE

        voteCloseIv.setOnClickListener {
            finish()
        }
        val topic = intent?.getStringExtra("vote.topic")
        val userNum = intent?.getLongExtra("vote.user.num", 0)
        voteTitleTv.text = topic
        // Count shown in parentheses, e.g. 12 voters gives "(12)"; it is 0 when the extra is
        // missing.
        votedNumTv.text = "($userNum)"

        initVoterList()
    }

    private fun initVoterList() {
        voteIndex = intent?.getLongExtra("vote.index", 0)
        voteId = intent?.getLongExtra("vote.id", 0)
        voteInitiator = intent?.getLongExtra("vote.initiator", 0)
        chatId = intent?.getStringExtra("chat.id")
        if (voterListRv.adapter != null) {
            voteAdapter = voterListRv.adapter as VoterListAdapter
        }
        // Adapter built from the application context with the initiator id, so its rows can mark
        // the initiator; an empty chat id is used when none was passed.
        voteAdapter = applicationContext?.let { VoterListAdapter(it, voteInitiator, chatId ?: "") }
        // First page request, sent with startCursor 0; results reach the adapter later through
        // voteAdapter in the UI-thread task.
        updateData()
        voterListRv.adapter = voteAdapter
        val linearLayoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        voterListRv.layoutManager = linearLayoutManager
        voterListRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) being false means the list is at its bottom; a page is
                // fetched only if the server said more exist and no request is pending.
                if (!recyclerView.canScrollVertically(1)) {
                    if (hasMore && !isLoading) {
                        updateData()
                    }
                }
            }
        })
    }

    /**
     * Builds VoteUser entries in the order of the voter ids in resp, looking each id up as a
     * string in the first value of chat_chatters; voters missing from that map are skipped. The
     * name falls back from that chatter's name to its alias to the name in voteResult.chatters,
     * e.g. an empty name with alias "A" gives "A", and both empty gives the chatters entry's name
     * or null.
     */
    fun getVoterList(voteResult: Entity, resp: PaginatedVotedIndexInfo): List<VoteUser> {
        val votersId = resp.voted_index_info?.users
        val topicList = voteResult.chat_chatters.values.toList()
        val topicUser: Map<String, Chatter> = if (topicList.isNotEmpty()) {
            topicList[0].chatters
        } else {
            mapOf()
        }
        val userList = voteResult.chatters
        val voteUserInfoList = mutableListOf<VoteUser>()
        votersId?.forEach {
            val topicUserInfo = topicUser["$it"] ?: return@forEach
            val detailUserInfo: Chatter? = userList?.get("$it")
            val mName = if (topicUserInfo.name.isNullOrEmpty()) topicUserInfo.alias else topicUserInfo.name
            voteUserInfoList.add(
                VoteUser(
                    userId = "$it",
                    name = if (mName.isNullOrEmpty()) detailUserInfo?.name else mName,
                    avatarKey = topicUserInfo.avatar_key,
                    tenantId = topicUserInfo.tenant_id,
                    tagData = TagInfoConverter.toTagData(topicUserInfo.tag_info)
                )
            )
        }
        return voteUserInfoList
    }

    private fun getVotedUserInfo(index: Long?, startCursor: Long?, voteId: Long?, chatId: String, vGetDataCallback: IGetDataCallback<VoteDataResult>) {
        VoteUserInfoApi.fetchVotedUserInfo(index, startCursor, voteId, chatId, vGetDataCallback)
    }

    /**
     * Does nothing, leaving isLoading unchanged, when chatId is null; otherwise marks loading and
     * requests the page at startCursor.
     */
    fun updateData() {
        val voteDataCallback = VoteDataCallback()
        chatId?.let {
            isLoading = true
            getVotedUserInfo(voteIndex, startCursor, voteId, it, voteDataCallback)
        }
    }

    /**
     * Runs on the UI thread and clears isLoading first, so even a null result allows another
     * request; a null result keeps hasMore and startCursor as they were. Otherwise it records the
     * version, appends the page's voters, passes the security-limit flag and the full list to the
     * adapter, then advances the cursor; missing pagination info makes hasMore false.
     */
    class VoteDataUpdateTask(private val voteResult: VoteDataResult?, private val facade: VotePopupFacade) : Runnable {
        override fun run() {
            facade.isLoading = false
            if (voteResult != null) {
                facade.voteVersion = voteResult.version
                facade.voteUserList.addAll(facade.getVoterList(voteResult.entity, voteResult.votedIndexInfo))
                facade.voteAdapter?.setLimitedBySecurity(voteResult.votedIndexInfo.paginated?.is_limited_by_security == true)
                facade.voteAdapter?.setData(facade.voteUserList)
                facade.startCursor = voteResult.votedIndexInfo.paginated?.next_cursor
                facade.hasMore = voteResult.votedIndexInfo.paginated?.has_more == true
            }
        }
    }

    inner class VoteDataCallback : IGetDataCallback<VoteDataResult> {
        fun onVoteDataLoaded(voteResult: VoteDataResult?) {
            // Posting keeps every field and adapter update on the UI thread, whatever thread the
            // callback arrives on.
            runOnUiThread(VoteDataUpdateTask(voteResult, this@VotePopupFacade))
        }

        override fun onSuccess(voteUserData: VoteDataResult?) {
            onVoteDataLoaded(voteUserData)
        }

        override fun onError(errorResult: ErrorResult) {
            // Only the loading flag is cleared; hasMore and startCursor are kept, so the next
            // scroll to the bottom retries the same page.
            runOnUiThread { isLoading = false }
            return
        }
    }

    /**
     * Slides up when opened and, through the exit config below, slides down when closed.
     */
    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
    }

    override fun onStop() {
        super.onStop()
        // Only when EnterTransitionCrashOptimizer has a context, and on API 21 or above, forces a
        // pre-draw dispatch on the decor view; any throwable from it is ignored.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (th: Throwable) {
                }
            }
        }
    }

    /**
     * Unless the language hook is disabled, reports the new context and returns it wrapped by
     * LanguageManager's context wrapper; when disabled, returns the base context unchanged.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context).also {
            TraceLogger.trace("modules/biz/im/vote/", "VotePopupFacade", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
        }
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }
}
