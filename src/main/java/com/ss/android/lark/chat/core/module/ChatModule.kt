package com.ss.android.lark.chat.core.module

import android.app.ActivityManager
import com.ss.android.lark.utils.LarkContext

/** ChatModuleManager is the name the bottom sheet knows the chat module by. */
typealias ChatModuleManager = ChatModule

/** The chat module's view of the app around it: the chat core's dependency, and meetings. */
class ChatModule private constructor() {
    /** What the chat pages need from video meetings. */
    class VcDependency {
        /** True when the task runs a meeting page (com.ss.android.vc) at its root. */
        fun isInMeetingTask(taskId: Int): Boolean {
            val manager = LarkContext.getApplication().getSystemService(ActivityManager::class.java) ?: return false
            return manager.appTasks.any {
                val info = it.taskInfo
                info.taskId == taskId && info.baseActivity?.className?.startsWith("com.ss.android.vc.") == true
            }
        }

        fun isInVcTask(taskId: Int): Boolean = isInMeetingTask(taskId)
    }

    val chatDependency: ChatCoreModule.ChatDependency
        get() = ChatCoreModule.getInstance().getChatDependency()

    val vcDependency = VcDependency()

    companion object {
        private val INSTANCE = ChatModule()

        @JvmStatic
        fun getInstance(): ChatModule = INSTANCE
    }
}
