/*
 * Connects record-card comment actions from the document to a RecordCardCommentExecutor built on
 * the web view. Comment permission is held in the commentable LiveData, which is fed by document
 * permission updates after attach and by updateDiscussPermission. createNewDiscuss does nothing
 * unless that value is true. When the record card is shown, a request to open a comment detail or
 * start a new comment runs at once; otherwise it is stored as a Runnable. afterRenderTask runs on
 * the card's first render, and openDiscussPanelTask runs from updateCurrentCommentIds once the
 * card reports comments. Each open request registers this plugin as the card's lifecycle listener,
 * and pending permission requests are disposed when the plugin detaches from the UI container.
 */
package com.bytedance.ee.bear.bitable.plugin

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.ee.bear.bitable.card.view.form.BitableSharePlugin
import com.bytedance.ee.bear.bitable.card.viewmodel.RecordCardViewModel
import com.bytedance.ee.bear.bitable.card.viewmodel.RecordPageLifecycleListener
import com.bytedance.ee.bear.bitable.comment.api.RecordCardCommentExecutor
import com.bytedance.ee.bear.bitable.comment.impl.RecordCardCommentExecutorImpl
import com.bytedance.ee.bear.bitable.share.model.CommentShareModel
import com.bytedance.ee.bear.browser.plugin.BrowserUiContainer
import com.bytedance.ee.bear.document.DocumentPlugin
import com.bytedance.ee.bear.document.DocumentFragmentHost
import com.bytedance.ee.bear.document.bitable.BitableDiscussCallback
import com.bytedance.ee.bear.middleground.comment.export.CommentPanel
import com.bytedance.ee.bear.middleground_permission_export.model.service.LeaderPermissionModel
import com.bytedance.ee.bear.share.EShareType
import com.bytedance.ee.log.Logger
import com.ss.android.lark.docs.icon.model.type.DocTypeHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.koin.java.KoinJavaComponent

/**
 * Desc 多维表格评论插件
 */
class BitableDiscussPlugin : DocumentPlugin(), RecordPageLifecycleListener, BitableDiscussCallback {

    /**
     * Built on first use, from the plugin's web at that moment.
     */
    val recordCardCommentExcutor: RecordCardCommentExecutor by lazy { RecordCardCommentExecutorImpl(web) }
    /**
     * Ids of the comments on the shown record card, or an empty list when no card is shown; it is
     * set only by updateCurrentCommentIds and exposed as currentDiscussIds.
     */
    val currentCommentIds = MutableLiveData<List<String>>()
    private val autoDispose = CompositeDisposable()
    /**
     * Starts false, so creating a comment is refused until a permission result arrives.
     */
    private val commentable = MutableLiveData<Boolean>(false)

    /**
     * These three remember the last opened comment detail so needCallReplyAfterScroll can match a
     * later scroll against it.
     */
    private var openCommentId: String? = ""
    private var openReplyId: String? = ""
    private var openCommentType: Int = 0

    /**
     * Pending detail-open request; updateCurrentCommentIds runs it when the card has comments, and
     * openDiscussDetailsPanel clears it.
     */
    var openDiscussPanelTask: Runnable? = null
    /**
     * Action run once on the card's next first render; a new request replaces an older one.
     */
    private var afterRenderTask: Runnable? = null

    override fun onAttachToHost(host: DocumentFragmentHost) {
        super.onAttachToHost(host)
        host.addPluginListener(this)
        docViewModel.permissionUpdate.observe(lifecycleOwner, Observer {
            // Missing document info or permission counts as not commentable.
            commentable.value = docViewModel.documentInfoData?.docPermission?.userPermission?.canComment() ?: false
        })
    }

    override fun updateDiscussPermission(token: String) {
        val disposable = KoinJavaComponent.get(LeaderPermissionModel::class.java).getPermissionApi()
            .requestDocPermission(token, DocTypeHelper.getBitableType())
            .subscribe(
                { docPermission ->
                    val value = docPermission.userPermission.canComment()
                    // The new value reaches commentable only through the callback passed to the
                    // executor.
                    recordCardCommentExcutor.updateCommentPermission(value) { commentable.value = value }
                },
                ErrorLoggingConsumer.instance
            )
        // Kept so the request is cancelled when the plugin leaves its UI container.
        autoDispose.add(disposable)
    }

    private class ErrorLoggingConsumer private constructor() :
        Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            logError(t)
        }

        private fun logError(t: Throwable) {
            Logger.error(TAG, "updateCommentPermission error : ", t)
        }

        companion object {

            /**
             * A single shared instance serves every permission request because it holds no state.
             */
            val instance = ErrorLoggingConsumer()
        }
    }

    // 检查是否需要在滚动后执行后续操作
    override fun needCallReplyAfterScroll(commentId: String, replyId: String?): Boolean {
        // Example: after comment "c1" is opened with reply null and type 1, a call with ("c1",
        // null) returns true; TextUtils.equals treats two nulls as equal, and any other comment
        // type gives false.
        return commentId == openCommentId && TextUtils.equals(replyId, openReplyId) && openCommentType == 1
    }

    override fun onDetachFromUIContainer(host: DocumentFragmentHost, uiContainer: BrowserUiContainer) {
        super.onDetachFromUIContainer(host, uiContainer)
        // Once disposed, the CompositeDisposable disposes anything added later right away, so
        // later permission requests are cancelled at once.
        if (!autoDispose.isDisposed) {
            autoDispose.dispose()
        }
    }

    override val commentAble: LiveData<Boolean> = commentable

    override fun openDisucussAction(discussAction: BitableDiscussCallback.DiscussActionInfo, asTask: Boolean) {
        // Registers for the card's first render before deciding whether to wait for it.
        registerRecordPageFirsRenderCallback()
        val isShow = host.getViewModel(RecordCardViewModel::class.java)?.recordCardIsShow() ?: false
        // Type 1 opens a comment detail, type 2 starts a new comment, and any other value is only
        // logged.
        when (discussAction.openDiscussPanelType) {
            1 -> {
                if (isShow) {
                    // With the card shown, asTask true still defers the open until
                    // updateCurrentCommentIds finds comments, while false opens it immediately.
                    openDiscussDetailsPanelAsTask(discussAction.recordId, discussAction.tableId, discussAction.commentId, discussAction.replyId, discussAction.commentType, asTask)
                } else {
                    val task = Runnable {
                        openDiscussDetailsPanel(
                            discussAction.recordId,
                            discussAction.tableId,
                            discussAction.commentId,
                            discussAction.replyId,
                            discussAction.commentType
                        )
                    }
                    // With the card hidden, asTask decides whether the open waits for comments or
                    // only for the first render.
                    if (asTask) {
                        openDiscussPanelTask = task
                    } else {
                        afterRenderTask = task
                    }
                }
            }
            2 -> if (isShow) {
                createNewDiscuss(discussAction.tableId, discussAction.viewId, discussAction.recordId)
            } else {
                afterRenderTask = Runnable {
                    createNewDiscuss(discussAction.tableId, discussAction.viewId, discussAction.recordId)
                }
            }
            else -> Logger.info("BitableCommentPlugin", "openDisucussAction unhandler openDiscussPanelType: ${discussAction.openDiscussPanelType}")
        }
    }

    override fun createNewDiscuss(tableId: String, viewId: String?, recordId: String) {
        // A null value is treated the same as false.
        if (commentable.value != true) {
            return
        }
        recordCardCommentExcutor.createComment(tableId, viewId, recordId)
    }

    override fun openDiscussDetailsPanel(
        recordId: String,
        tableId: String?,
        commentId: String?,
        replyId: String?,
        commentType: Int
    ) {
        openCommentId = commentId
        openReplyId = replyId
        openCommentType = commentType
        recordCardCommentExcutor.openCommentDetail(recordId, tableId, commentId, replyId)
        // Cleared so that a stored open request does not run again on a later update.
        openDiscussPanelTask = null
    }

    /**
     * 用于在打开案例卡片并渲染成功的场景，打开评论详情页
     */
    private fun openDiscussDetailsPanelAsTask(
        recordId: String,
        tableId: String?,
        commentId: String?,
        replyId: String?,
        commentType: Int,
        asTask: Boolean
    ) {
        val task = Runnable {
            openDiscussDetailsPanel(recordId, tableId, commentId, replyId, commentType)
        }
        if (asTask) {
            openDiscussPanelTask = task
        } else {
            task.run()
        }
    }

    private fun registerRecordPageFirsRenderCallback() {
        host?.getViewModel(RecordCardViewModel::class.java)?.registerRecordPageLifeCycler(this)
    }

    override fun onRecordFirstRender() {
        afterRenderTask?.run()
        // Clearing after the run means a later first render repeats nothing.
        afterRenderTask = null
        updateCurrentCommentIds()
    }

    fun updateCurrentCommentIds() {
        // Posted to the UI thread because LiveData.value may only be set there.
        activity.runOnUiThread {
            val viewModel = host.getViewModel(RecordCardViewModel::class.java)
            if (viewModel?.recordCardIsShow() == true) {
                currentCommentIds.value = viewModel.currentCommentIds
            } else {
                currentCommentIds.value = emptyList()
            }
            // The stored open request runs only when the card reports at least one comment; a
            // missing view model counts as zero.
            if ((viewModel?.currentCommentCount ?: 0) > 0) {
                openDiscussPanelTask?.run()
            }
        }
    }

    override val currentTableId: String?
        get() = host.getViewModel(RecordCardViewModel::class.java)?.currentTableId

    override val currentRecordId: String?
        get() = host.getViewModel(RecordCardViewModel::class.java)?.currentRecordId

    override val currentDiscussIds: LiveData<List<String>>
        get() = currentCommentIds

    override fun deleteMainDiscuss(commentId: String) {
        recordCardCommentExcutor.deleteComment(commentId)
    }

    override fun onDiscussSend(commentPanel: CommentPanel, content: String, isReply: Boolean) {
        val viewModel = host.getViewModel(RecordCardViewModel::class.java)
        // Only replies sent while the card is shown notify the card view model, and only when both
        // its record id and table id are known.
        if (viewModel?.recordCardIsShow() == true && isReply) {
            val recordId = viewModel.currentRecordId
            if (recordId != null) {
                val tableId = viewModel.currentTableId
                if (null != tableId) {
                    viewModel.onCallBack(tableId, recordId)
                }
            }
        }
    }

    override fun onDiscussShareClick(
        tableId: String,
        viewId: String?,
        recordId: String,
        commentId: String,
        replyId: String?
    ) {
        host.getViewModel(RecordCardViewModel::class.java)?.also {
            // Without a base id no share panel is shown.
            val bitableToken = it.currentBaseId ?: return@also
            val plugin = findPlugin(BitableSharePlugin::class.java)
            plugin?.showSharePanel(CommentShareModel(bitableToken, EShareType.Record.type, "", tableId, viewId, recordId, commentId, replyId), false)
        }
    }

    companion object {
        private const val TAG = "BitableCommentPlugin"
    }
}
