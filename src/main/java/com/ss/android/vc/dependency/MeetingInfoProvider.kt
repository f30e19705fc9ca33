package com.ss.android.vc.dependency

import com.ss.android.lark.utils.UIHelper

/** Facts about the host app that the meeting module shows. */
object MeetingInfoProvider {
    interface AppInfoDependency {
        fun getAppName(): String
    }

    private val appInfo = object : AppInfoDependency {
        override fun getAppName(): String = UIHelper.getAppName()
    }

    @JvmStatic
    fun getAppInfoDependency(): AppInfoDependency? = appInfo
}
