/*
 * Opens chat, thread, thread-detail and reply-in-thread screens inside
 * BottomSheetContainerActivity. Each open method acts only when the params carry the
 * container-start flag and the "messenger.inapppush.reply" feature gate is enabled. It then starts
 * the container through Builder and returns true; otherwise it starts nothing and returns false.
 * Builder records the target class name and params. Before sending the intent, start may swap the
 * launching context for a live meeting activity on top.
 */
package com.ss.android.lark.bottomsheet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.chat.core.module.ChatModuleManager
import com.ss.android.lark.chatwindow.ChatWindowActivity
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.replyinthread.ReplyInThreadActivity
import com.ss.android.lark.threaddetail.ThreadDetailActivity
import com.ss.android.lark.threadwindow.ThreadWindowActivity
import com.ss.android.lark.utils.LarkContext

object BottomSheetLauncher {

    @JvmStatic
    fun openChatWindow(context: Context, params: Bundle): Boolean {
        // A missing flag reads as false, so such params skip the feature-gate lookup and return
        // false.
        if (params.getBoolean("key_bottom_sheet_container_start", false)) {
            val featureGatingService = FeatureGatingModule.getFeatureGatingService()
            val isBottomSheetEnable = featureGatingService.isEnable("messenger.inapppush.reply")
            return if(isBottomSheetEnable) {
                BottomSheetLauncher.Builder(context)
                    .withTarget(ChatWindowActivity::class.java)
                    .withParams(params)
                    .start()
                true
            }else {
                false
            }
        }
        return false
    }

    @JvmStatic
    fun openThreadWindow(context: Context, params: Bundle): Boolean {
        if (params.getBoolean("key_bottom_sheet_container_start", false)) {
            val featureGatingService = FeatureGatingModule.getFeatureGatingService()
            val isBottomSheetEnable = featureGatingService.isEnable("messenger.inapppush.reply")
            return if(isBottomSheetEnable) {
                BottomSheetLauncher.Builder(context)
                    .withTarget(ThreadWindowActivity::class.java)
                    .withParams(params)
                    .start()
                true
            }else {
                false
            }
        }
        return false
    }

    @JvmStatic
    fun openThreadDetail(context: Context, params: Bundle): Boolean {
        if (params.getBoolean("key_bottom_sheet_container_start", false)) {
            val featureGatingService = FeatureGatingModule.getFeatureGatingService()
            val isBottomSheetEnable = featureGatingService.isEnable("messenger.inapppush.reply")
            return if(isBottomSheetEnable) {
                BottomSheetLauncher.Builder(context)
                    .withTarget(ThreadDetailActivity::class.java)
                    .withParams(params)
                    .start()
                true
            }else {
                false
            }
        }
        return false
    }

    @JvmStatic
    fun openReplyInThread(context: Context, params: Bundle): Boolean {
        if (params.getBoolean("key_bottom_sheet_container_start", false)) {
            val featureGatingService = FeatureGatingModule.getFeatureGatingService()
            val isBottomSheetEnable = featureGatingService.isEnable("messenger.inapppush.reply")
            return if(isBottomSheetEnable) {
                BottomSheetLauncher.Builder(context)
                    .withTarget(ReplyInThreadActivity::class.java)
                    .withParams(params)
                    .start()
                true
            }else {
                false
            }
        }
        return false
    }

    /**
     * context is a var because start may replace it with the top activity.
     */
    class Builder(private var context: Context) {

        private var contentClassName: String = ""
        private var params: Bundle? = null

        fun withParams(params: Bundle?): Builder {
            this.params = params
            return this
        }

        fun withTarget(targetClazz: Class<*>): Builder {
            this.contentClassName = targetClazz.name
            return this
        }

        fun start() {
            AppLifecycle.getInstance().let {
                //检测当前是否有Activity，且不是承载体，且未处于关闭流程中
                val activity = it.getTopActivity()
                // Example: if a caller passes the application context while a live meeting
                // activity is on top, the launch comes from that activity; otherwise the given
                // context is used.
                if(activity != null && activity != context) {
                    // An activity counts as a meeting if its class simple name matches or its task
                    // is a meeting task, and it must be neither destroyed nor finishing.
                    if((isVcMeeting(activity) || isChatWindowVcMeeting(activity))
                            && !(activity.isDestroyed || activity.isFinishing)) {
                        context = activity
                    }
                }
            }

            val intent = Intent(context, BottomSheetContainerActivity::class.java).apply {
                putExtra("key_bottom_sheet_container_start", true)
                putExtra("key_bottom_sheet_content_class", contentClassName)
                // A non-null bundle is passed to SessionHelper.prepareBundle before being
                // attached; a null one skips that call and is still put as the extra.
                params?.let { params ->
                    SessionHelper.prepareBundle(params, LarkContext.getApplication())
                }
                putExtra("key_content_biz_bundle", params)
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // with an Activity context, including a swapped-in meeting activity, the flag is left
            // off.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        private fun isVcMeeting(activity: Activity) : Boolean {
            // Substring match on the runtime class's simple name, so any class whose simple name
            // contains it qualifies.
            return activity::class.java.simpleName?.contains("ByteRTCMeetingActivity") == true
        }

        private fun isChatWindowVcMeeting(activity: Activity) : Boolean {
            // Asks the chat module's vcDependency whether the activity's task id is a meeting
            // task.
            return ChatModuleManager.getInstance().vcDependency.isInMeetingTask(activity.taskId)
        }

    }

}
