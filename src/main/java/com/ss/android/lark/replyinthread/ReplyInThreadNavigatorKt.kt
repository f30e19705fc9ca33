/*
 * Entry points for opening a reply-in-thread page. Each opening path first records a recent visit
 * for the thread id and returns early when the same thread is already showing. It then returns if
 * BottomSheetLauncher reports that it handled the request. Otherwise it starts
 * ReplyInThreadActivity (openThread) or navigates the source fragment's router to
 * ReplyInThreadRoute (openThreadFromFragment). The message-based helpers build
 * ReplyInThreadParams, with empty strings for null ids, and delegate to one of these two. The key
 * "key_params_thread_id" is the shared contract with the activity and the container fragment.
 */
package com.ss.android.lark.replyinthread

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ss.android.lark.api.FragmentChainApi
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle as AppContextManager
import com.ss.android.lark.biz.im.api.ReplyInThreadParams
import com.ss.android.lark.bottomsheet.BottomSheetContainerActivity
import com.ss.android.lark.bottomsheet.BottomSheetLauncher
import com.ss.android.lark.chat.core.module.ChatModule
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.templatefactory.ForwardTools
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.findActivity
import com.suite.lark.component.navroute.forseti.ForsetiRouter
import com.suite.lark.component.navroute.route.im.ReplyInThreadRoute
import kotlin.jvm.JvmStatic

object ReplyInThreadNavigatorKt {
    @JvmStatic
    fun openThreadWithBundle(context: Context, bundle: ReplyInThreadParams) {
        val params = bundle.toBundle();
        openThread(context, params)

    }

    @JvmStatic
    fun isMissingThreadId(type: Int,threadId: String?):Boolean{
        // True only for type -3 with a null or empty id: (-3, "") gives true, (-3, "t1") gives
        // false, and (0, null) gives false.
        return (type == -3
                && threadId.isNullOrEmpty())
    }

    @JvmStatic
    fun openThread(context: Context, params: Bundle) {
        ForwardTools.addRecentVisit(
            params.getString("key_params_thread_id"),
            ForwardTools.RecentVisitTargetType.MSG_THREAD
        )

        val topActivity = AppContextManager.getInstance().getTopActivity()
        // TextUtils.equals treats two nulls as equal, so a top reply or bottom-sheet activity with
        // no id also blocks a request that carries no id.
        if ((topActivity is ReplyInThreadActivity || topActivity is BottomSheetContainerActivity)
            && TextUtils.equals(topActivity.intent.getStringExtra("key_params_thread_id"), params.getString("key_params_thread_id"))
        ) {
            return
        }

        // A true result means the bottom sheet has taken the request and no activity is started.
        if (BottomSheetLauncher.openReplyInThread(context, params)) {
            return
        }
        // VC 依赖认定当前任务时，改用所在 Activity 启动
        var launchActivity = context.findActivity()
        // A context with no activity yields task id 0 for the VC check, and the original context
        // is kept.
        val newTaskId = launchActivity?.taskId ?: 0
        var launchContext = context
        if (launchActivity != null && ChatModule.getInstance().vcDependency.isInVcTask(newTaskId)) {
            launchContext = launchActivity
        }
        val intent = Intent(launchContext, ReplyInThreadActivity::class.java)
        intent.putExtras(params)
        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (launchContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The session is attached to the intent so the new activity resolves the same user session
        // through SessionHelper.
        SessionHelper
            .attachSession(
                intent,
                LarkContext.getApplication()
            )
        launchContext.startActivity(intent)
    }
    @JvmStatic
    fun openThreadFromFragment(context: Context, sourceFragment: Fragment, bundle: ReplyInThreadParams) {
        val params = bundle.toBundle();
        // Stays empty when neither the current chain node nor a bottom-sheet activity shows a
        // thread; a requested id that is also empty then matches and nothing opens.
        var openingThreadId: String? = ""
        ForwardTools.addRecentVisit(
            params.getString("key_params_thread_id"),
            ForwardTools.RecentVisitTargetType.MSG_THREAD
        )

        // If the source activity has no chain manager, fragment is null and only the bottom-sheet
        // check can set the open id.
        val tryGetChainManager = (com.ss.android.lark.utils.ApiUtils
            .getApi(FragmentChainApi::class.java).tryGetChainManager( sourceFragment.getActivity()));
        var fragment: Fragment? = tryGetChainManager?.getCurrentNode()?.getFragment();
        val topActivity = AppContextManager.getInstance().getTopActivity()
        if (fragment is ReplyInThreadContainerFragment) {
            openingThreadId = fragment.arguments?.getString("key_params_thread_id")
        } else if (topActivity is BottomSheetContainerActivity){
            //如果是bottomSheet话题
            openingThreadId = topActivity.intent.getStringExtra("key_params_thread_id")
        }
        if (TextUtils.equals(openingThreadId, params.getString("key_params_thread_id"))) {
            return
        }
        if (BottomSheetLauncher.openReplyInThread(context, params)) {
            return
        }
        // Here the session goes into the params bundle rather than an intent, because the route is
        // built from those params.
        SessionHelper.attachSession(params, LarkContext.getApplication())
        val currentHost = ForsetiRouter.findNavigator(sourceFragment)
        // When no navigator is found for the source fragment, the safe call leaves nothing opened.
        currentHost?.goToNewApi(ReplyInThreadRoute.create(params))
    }

    @JvmStatic
    fun openThreadWithMessages(
        context: Context,
        threadId: String?,
        chatId: String?,
        positionMessage: Message?,
        rootMessage: Message?,
        rootMessageId: String?
    ) {
        // Null ids become "", and the from-message flag is always set; each message or root id is
        // set only when non-null.
        val bundle = ReplyInThreadParams.Builder()
            .setThreadId(threadId ?: "")
            .setChatId(chatId ?: "")
            .setFromMessage(true)
            .apply {
                positionMessage?.let { setPositionMessage(it) }
                rootMessage?.let { setRootMessage(it) }
                rootMessageId?.let { setRootMessageId(rootMessageId) }
            }
            .build()
        openThreadWithBundle(context, bundle)
    }

    @JvmStatic
    fun openThreadWithMessagesFromFragment(
        context: Context,
        threadId: String?,
        chatId: String?,
        positionMessage: Message?,
        rootMessage: Message?,
        rootMessageId: String?,
        sourceFragment: Fragment
    ) {
        // Builds the same params as openThreadWithMessages but opens through the source fragment's
        // navigator instead of starting an activity.
        val bundle = ReplyInThreadParams.Builder()
            .setThreadId(threadId ?: "")
            .setChatId(chatId ?: "")
            .setFromMessage(true)
            .apply {
                positionMessage?.let { setPositionMessage(it) }
                rootMessage?.let { setRootMessage(it) }
                rootMessageId?.let { setRootMessageId(rootMessageId) }
            }
            .build()
        openThreadFromFragment(context, sourceFragment, bundle)
    }
}
